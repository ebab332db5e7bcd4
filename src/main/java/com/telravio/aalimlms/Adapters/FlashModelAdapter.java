/*
 * Shows flash card sets as rows, each with a round image loaded by Glide and a title. Tapping a
 * row opens FlashCardActivity with the set's cards passed as a string extra. If the set holds no
 * cards, the tap shows a short toast instead.
 */
package com.telravio.aalimlms.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telravio.aalimlms.Activities.FlashCardActivity;
import com.telravio.aalimlms.Models.FlashModelRecycler;
import com.telravio.aalimlms.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class FlashModelAdapter extends RecyclerView.Adapter<FlashModelAdapter.MyViewHolder> {

    private final LayoutInflater inflater;
    private final ArrayList<FlashModelRecycler> dataModelArrayList;
    private final Context mContext;

    public FlashModelAdapter(Context ctx, ArrayList<FlashModelRecycler> dataModelArrayList) {

        inflater = LayoutInflater.from(ctx);
        this.dataModelArrayList = dataModelArrayList;
        mContext = ctx;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.flash_cell, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Glide loads the icon as a bitmap and center-crops it into the circular image view; a new
        // request into the same view replaces the one a reused holder started before.
        Glide.with(mContext).asBitmap().centerCrop().load(dataModelArrayList.get(position).getIcon()).into(holder.iv);

        holder.title.setText(dataModelArrayList.get(position).getTitle());


        holder.itemView.setOnClickListener(view -> {
            // A set counts as empty when the length of its flashcards is zero, and only a set that
            // is not empty opens the card screen.
            if (dataModelArrayList.get(position).getFlashcards().length() > 0) {
                Intent intent = new Intent(mContext, FlashCardActivity.class);
                // The cards are sent in their string form under the key "dma", and "sp" is set to
                // 0, so FlashCardActivity has to read both extras under these keys.
                intent.putExtra("dma", dataModelArrayList.get(position).getFlashcards().toString());
                intent.putExtra("sp", 0);
                mContext.startActivity(intent);
            } else {
                Toast.makeText(mContext, "No flashcards", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public int getItemCount() {
        // One row for each set in the list given to the constructor.
        return dataModelArrayList.size();
    }


    static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        CircleImageView iv;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            iv = itemView.findViewById(R.id.iv);

        }

    }
}
