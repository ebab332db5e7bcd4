/*
 * Shows a list of Noti items as rows of noti_list_cell, each with its title, description and date
 * text, and gives the rows no click handling.
 */
package com.telravio.aalimlms.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telravio.aalimlms.Models.Noti;
import com.telravio.aalimlms.R;

import java.io.Serializable;
import java.util.ArrayList;

public class NotiAdapter extends RecyclerView.Adapter<NotiAdapter.ViewHolder> implements Serializable {
    private static final String TAG = "NotiAdapter";
    private ArrayList<Noti> mNoti;
    private Context mContext;

    /**
     * The list is kept by reference, so the adapter shows the caller's current contents once
     * RecyclerView is notified of changes.
     */
    public NotiAdapter(Context context, ArrayList<Noti> noti) {
        mNoti = noti;
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.noti_list_cell, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // All three texts are set on every bind, so a recycled row keeps nothing from its earlier
        // item.
        final Noti currentNoti = mNoti.get(position);
        holder.title.setText(currentNoti.getTitle());
        holder.description.setText(currentNoti.getDescription());
        holder.date.setText(currentNoti.getDate());


    }

    @Override
    public int getItemCount() {
        return mNoti.size();
    }


    /**
     * Static, so a holder keeps no reference to the adapter; it only caches the three TextViews
     * found once per row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView description, date, title;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            description = itemView.findViewById(R.id.description);
            date = itemView.findViewById(R.id.date);

        }
    }
}
