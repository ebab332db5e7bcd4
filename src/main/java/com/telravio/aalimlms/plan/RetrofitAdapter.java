/*
 * Turns a list of ModelRecycler plans into plan_list_item cards. Each card shows the name and
 * payable amount. It also shows a discount row with the total struck through when the discount is
 * not "0", and the remark when there is one. Tapping a card checks connectivity and then starts
 * PaymentActivity, passing the whole plan object as the "dma" extra.
 */
package com.telravio.aalimlms.plan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.telravio.aalimlms.R;
import com.telravio.aalimlms.payment.PaymentActivity;

import java.util.ArrayList;

public class RetrofitAdapter extends RecyclerView.Adapter<RetrofitAdapter.MyViewHolder> {

    private final LayoutInflater inflater;
    private final ArrayList<ModelRecycler> dataModelArrayList;
    private final Context mContext;




    /**
     * Keeps a reference to the caller's list rather than a copy, and nothing here notifies the
     * RecyclerView of later changes to that list.
     */
    public RetrofitAdapter(Context ctx, ArrayList<ModelRecycler> dataModelArrayList) {

        inflater = LayoutInflater.from(ctx);
        this.dataModelArrayList = dataModelArrayList;
        this.mContext = ctx;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.plan_list_item, parent, false);
        return new MyViewHolder(view);
    }



    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        holder.package_name.setText(dataModelArrayList.get(position).getPackage_name());
        holder.payable_amount.setText("₹ "+dataModelArrayList.get(position).getPayable_amount());
                // Holders are reused across positions, so both branches set the visibility and the
                // texts explicitly. This stops a recycled card from showing an earlier plan's
                // discount. Example: "0" hides the row, while "15" shows "15" beside the
                // struck-through total.
                if (dataModelArrayList.get(position).getPackage_discount().equals("0")) {

                    holder.ll_disc.setVisibility(View.GONE);
                    holder.discount.setText("");

                    holder.total_amount.setText("");
                } else {

                    holder.ll_disc.setVisibility(View.VISIBLE);
                    holder.discount.setText(dataModelArrayList.get(position).getPackage_discount());
                    // Adds the strike-through bit with OR so the view's other paint flags are
                    // kept.
                    holder.total_amount.setPaintFlags(holder.total_amount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.total_amount.setText("₹ "+dataModelArrayList.get(position).getTotal_amount());
                }
        // Only an exactly empty remark hides the view; any other text, even spaces, is shown.
        if (dataModelArrayList.get(position).getPackage_remarks().equals("")) {
            holder.remark.setVisibility(View.GONE);
        } else {
            holder.remark.setVisibility(View.VISIBLE);
            holder.remark.setText(dataModelArrayList.get(position).getPackage_remarks());

        }
        //OPEN PAYMENT WHEN AN ITEM IS CLICKED
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                //CHECK INTERNET CONNECTION
                ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                assert cm != null;
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

                if (!isConnected) {
                    Toast.makeText(mContext, "Please connect to Network", Toast.LENGTH_SHORT).show();
                } else {
                    //If device has Network then run works

                    goToPaymentsActivity(dataModelArrayList.get(position));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            }
        });

    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even if mContext is not an Activity
     * context. The extra carries the model through Serializable.
     */
    private void goToPaymentsActivity(ModelRecycler modelRecycler) {

        Intent intent = new Intent(mContext, PaymentActivity.class);
        intent.putExtra("dma", modelRecycler);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return dataModelArrayList.size();
    }

    /**
     * Looks up each row's views once at creation, so onBindViewHolder can reuse these references
     * instead of searching the layout on every bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{

        LinearLayout ll_disc;
        TextView package_name;
        TextView payable_amount;
        TextView total_amount;
        TextView discount;
        TextView remark;


        public MyViewHolder(View itemView) {
            super(itemView);
            ll_disc=itemView.findViewById(R.id.ll_disc);
            package_name = itemView.findViewById(R.id.package_name);
            payable_amount = itemView.findViewById(R.id.payable_amount);
            total_amount = itemView.findViewById(R.id.total_amount);
            discount = itemView.findViewById(R.id.discount);
            remark = itemView.findViewById(R.id.remark);
        }
    }
}
