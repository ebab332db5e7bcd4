/*
 * Binds each Item to a card that shows its image, loaded with Glide, and its name. The list is
 * held by reference, not copied, so getItemCount follows the size of the caller's list.
 * AnalysisActivity fills that list before wrapping this adapter in an InfiniteScrollAdapter.
 */
package com.telravio.aalimlms.analysis;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telravio.aalimlms.R;

import java.util.List;

public class AnalysisAdapter extends RecyclerView.Adapter<AnalysisAdapter.ViewHolder>{

    private List<Item> data;

    public AnalysisAdapter(List<Item> data) {
        this.data = data;
    }

    @Override
    public AnalysisAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_shop_card, parent, false);
        return new AnalysisAdapter.ViewHolder(v);
    }

    /**
     * Image and title come from the same position. Calling into() on a recycled ImageView replaces
     * any earlier Glide load still pending for it.
     */
    @Override
    public void onBindViewHolder(AnalysisAdapter.ViewHolder holder, int position) {
        Glide.with(holder.itemView.getContext())
                .load(data.get(position).getImage())
                .into(holder.image);

        holder.title.setText(data.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
             image = itemView.findViewById(R.id.image);
             title = itemView.findViewById(R.id.title);
        }

    }
}
