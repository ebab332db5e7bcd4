/*
 * Adapter for the chat conversation list. Each row shows a contact photo loaded with Picasso, the
 * contact's name, the message thread code and the sender id. Tapping a row reads the thread code
 * and sender id back out of that row's text views, stores them in the adapter's msg_tc and
 * sender_id fields, and opens ChatTestActivity with them and the name as extras. The row's text
 * views are the only place the click handler gets these identifiers from, so they must be set on
 * every bind.
 */
package com.telravio.aalimlms.chat;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.telravio.aalimlms.Network.Api;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.chatRoom.ChatTestActivity;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitAdapter extends RecyclerView.Adapter<RetrofitAdapter.MyViewHolder> {

    private MaterialCardView categoryCardViewList;
    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<ModelRecycler> dataModelArrayList;
    /**
     * Declared but not assigned or read in the shown code.
     */
    private ProgressDialog pdLoading;

    public RetrofitAdapter(Context ctx, ArrayList<ModelRecycler> dataModelArrayList){

        inflater = LayoutInflater.from(ctx);
        this.dataModelArrayList = dataModelArrayList;
        this.mContext = ctx;
    }

    @NonNull
    @Override
    public RetrofitAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.chat_msg_contact_list_item, parent, false);
        return new RetrofitAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RetrofitAdapter.MyViewHolder holder, final int position) {


        // Picasso loads the image asynchronously. A recycled row's view gets the new request,
        // which replaces any earlier load still pending for that view.
        Picasso
                .get()
                .load(dataModelArrayList.get(position).getImgURL())
                .into(holder.pro_pic_circle);

        holder.name.setText(dataModelArrayList.get(position).getName());
        // The thread code and sender id go into text views because the row's click handler reads
        // them back from there, not from the list.
        holder.mtc.setText(dataModelArrayList.get(position).getMtc());
        holder.senderID.setText(dataModelArrayList.get(position).getSenderID());
    }

    @Override
    public int getItemCount() {
        return dataModelArrayList.size();
    }

    /**
     * Being an inner class, each holder's click handler writes into the enclosing adapter's
     * fields.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        CircleImageView pro_pic_circle;
        TextView snUsername;
        TextView mtc;
        TextView senderID;

        public MyViewHolder(final View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name);
            pro_pic_circle = itemView.findViewById(R.id.chat_pro_pic);
            mtc = itemView.findViewById(R.id.mtc);
            senderID = itemView.findViewById(R.id.senderid);

            // Opens the chat thread shown in this row
            itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {

                    // These writes go to the adapter's shared fields, so after a tap they hold the
                    // last tapped row's values; fetchJSON sends msg_tc from there.
                    msg_tc = mtc.getText().toString();
                    sender_id = senderID.getText().toString();
                    Intent chatScreen = new Intent(mContext, ChatTestActivity.class);
                    chatScreen.putExtra("msg_tc", msg_tc);
                    chatScreen.putExtra("sender_id", sender_id);
                    // The name is read from the text view at click time, so it matches whatever
                    // the row was last bound with.
                    chatScreen.putExtra("sender_name", name.getText().toString());
                    // Needed because mContext may not be an activity; starting an activity from
                    // any other context requires a new task.
                    chatScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(chatScreen);
                }
            });
        }
    }
    String posturl = "";
    private String TAG = getClass().getSimpleName();
    public static final int CONNECTION_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;

    /**
     * Shared across all rows: the holder click handler fills msg_tc and sender_id, and fetchJSON
     * reads msg_tc.
     */
    String msg_tc, sender_id, receiverID, message, userID;
    /**
     * Requests the messages for the thread in msg_tc as a raw string. A non-null body opens
     * ChatTestActivity with no extras, while an empty body, an error status or a failure only
     * shows a toast.
     */
    private void fetchJSON(){

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        Api retrofitInterface = retrofit.create(Api.class);

        Call<String> call = retrofitInterface.getMessages( msg_tc);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        Log.e("Response-->",response.body().toString());
                        Intent chatScreen = new Intent(mContext, ChatTestActivity.class);
                        chatScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(chatScreen);
                    } else {
                        Toast.makeText(mContext, "Nothing in feed.. ", Toast.LENGTH_SHORT).show();
                        Log.e("onEmptyResponse", "Returned empty response");
                    }
                } else{

                    Toast.makeText(mContext, "No data fetched..", Toast.LENGTH_SHORT).show();
                    Log.e("respisSuccessful-->", "No data fetched..");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(mContext, "No data fetched..", Toast.LENGTH_SHORT).show();
                Log.e("onFailure--> ", t.toString());
            }
        });
    }
}
