/*
 * Binds a list of ModelRecycler chat messages to rows of the chatroom_msg_item layout in a
 * RecyclerView. ChatTestActivity creates a new instance for each fetched list, and the adapter
 * keeps that list unchanged, so getItemCount and every bind read the same items. Each bind fills
 * the row's text fields, then compares the message's sender with the user id in shared preferences
 * to place the bubble right for the user's own messages or left for others. The private fetchJSON
 * requests messages for the msg_tc field and, on a non-empty success, starts ChatTestActivity.
 */
package com.telravio.aalimlms.chatRoom;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.telravio.aalimlms.Network.Api;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.Utils.Helpers;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitAdapter extends RecyclerView.Adapter<RetrofitAdapter.MyViewHolder> {

    private LayoutInflater inflater;
    private ArrayList<ModelRecycler> dataModelArrayList;
    private Context mContext;
    /**
     * currentUserID is recomputed from preferences on every bind. msg_tc is read only by
     * fetchJSON.
     */
    String msg_tc, currentUserID;


    /**
     * The context both inflates rows and opens preferences. ChatTestActivity passes its
     * application context.
     */
    public RetrofitAdapter(Context ctx, ArrayList<ModelRecycler> dataModelArrayList){
        inflater = LayoutInflater.from(ctx);
        this.dataModelArrayList = dataModelArrayList;
        this.mContext = ctx;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still supplies layout parameters.
        View view = inflater.inflate(R.layout.chatroom_msg_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.msgid.setText(dataModelArrayList.get(position).getMsgid());
        holder.chatmessage.setText(dataModelArrayList.get(position).getMessage());
        holder.msg_threadcode.setText(dataModelArrayList.get(position).getMsg_tc());
        holder.senderID.setText(dataModelArrayList.get(position).getSenderID());
        holder.timestamp.setText(dataModelArrayList.get(position).getTimestamp());
        // Both branches set the label's visibility and text, so a recycled row never keeps the
        // read state of the message it showed before.
        if (dataModelArrayList.get(position).getRead_status().equals("1")) {
            holder.read_status.setText("Read");
            holder.read_status.setVisibility(View.VISIBLE);
        } else {
            holder.read_status.setVisibility(View.GONE);
            holder.read_status.setText("");
        }
        // Read again for each row. A missing id gives "0", which matches only messages whose
        // sender is "0".
        SharedPreferences userDetails = mContext.getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);
        int userId = userDetails.getInt("userId", 0);
        currentUserID = userId + "";
        Log.e("senderID-->", dataModelArrayList.get(position).getSenderID());


        TextView chatmessage = holder.chatmessage;
        TextView read_status = holder.read_status;

        // One params object serves both the bubble and the read label, so the label always lines
        // up on the same side as its message.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        params.weight = 7.0f;


        // With user id 42 stored, a message whose sender is "42" goes right with the outgoing
        // shape, and sender "17" goes left.
        if (currentUserID.equals(dataModelArrayList.get(position).getSenderID())){
            params.gravity = Gravity.RIGHT;
            chatmessage.setBackgroundResource(R.drawable.shape_outcoming_message);
            // setMaxWidth takes pixels, so the bubble's greatest width in density-independent
            // units depends on the screen density.
            chatmessage.setMaxWidth(550);
            // Outgoing messages always show the label. An incoming message keeps what the
            // read-status branch set.
            read_status.setVisibility(View.VISIBLE);

        }
        else {
            params.gravity = Gravity.LEFT;
            chatmessage.setBackgroundResource(R.drawable.shape_incoming_message);
            chatmessage.setMaxWidth(550);
        }


        chatmessage.setLayoutParams(params);

        read_status.setLayoutParams(params);

    }

    @Override
    public int getItemCount() {
        return dataModelArrayList.size();
    }


    /**
     * Looks up each row's views once, so binding a recycled row needs no further findViewById
     * calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{

        TextView msgid, chatmessage, msg_threadcode, senderID, timestamp, read_status;
        CircleImageView pro_pic_circle;

        public MyViewHolder(View itemView) {
            super(itemView);

            msgid = itemView.findViewById(R.id.msgid);
            chatmessage = itemView.findViewById(R.id.chatmessage);
            msg_threadcode = itemView.findViewById(R.id.msg_threadcode);
            senderID = itemView.findViewById(R.id.senderID);
            timestamp = itemView.findViewById(R.id.timestamp);
            read_status = itemView.findViewById(R.id.read_status);



        }
    }

    /**
     * Builds its own Retrofit client with the scalars converter and requests the thread named by
     * msg_tc.
     */
    private void fetchJSON(){
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        Call<String> call = api.getMessages(msg_tc);

        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if(response.isSuccessful()) {
                    if (response.body() != null) {
                        Log.e("Response-->", response.body().toString());
                        Intent intent = new Intent(mContext, ChatTestActivity.class);
                        // mContext is the application context and not an activity, so the new
                        // activity must be started in a new task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);



                    } else {
                        Toast.makeText(mContext, "Nothing in feed.. ", Toast.LENGTH_SHORT).show();
                        Log.e("onEmptyResponse", "Returned empty response");
                    }
                }else{
                    Toast.makeText(mContext, "No data fetched..",Toast.LENGTH_SHORT).show();
                    Log.e("respisSuccessful-->", "No data fetched..");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(mContext, "No data fetched..",Toast.LENGTH_SHORT).show();
                Log.e("onFailure--> ", t.toString());
            }
        });
    }
}
