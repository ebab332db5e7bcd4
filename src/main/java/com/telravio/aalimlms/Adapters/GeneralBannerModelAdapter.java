/*
 * Shows banners as rows with a title, a text and a background picture. Glide loads each image at
 * its original size into a custom target, which makes it the background of the row's layout
 * instead of filling an ImageView. When the load for a row is cleared, its background goes back to
 * a grey placeholder colour. The text is set before the image request starts, so it is shown even
 * when the picture is slow or fails.
 */
package com.telravio.aalimlms.Adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.telravio.aalimlms.Models.GeneralBannerModelRecycler;
import com.telravio.aalimlms.R;

import java.util.ArrayList;

public class GeneralBannerModelAdapter extends RecyclerView.Adapter<GeneralBannerModelAdapter.MyViewHolder> {

    private final LayoutInflater inflater;
    private final ArrayList<GeneralBannerModelRecycler> dataModelArrayList;
    private final Context mContext;

    public GeneralBannerModelAdapter(Context ctx, ArrayList<GeneralBannerModelRecycler> dataModelArrayList) {

        inflater = LayoutInflater.from(ctx);
        this.dataModelArrayList = dataModelArrayList;
        mContext = ctx;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.general_banner_cell, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Title and content are set from the model on every bind, so a reused holder never keeps
        // the text of an earlier banner.
        holder.title.setText(dataModelArrayList.get(position).getTitle());
        holder.content.setText(dataModelArrayList.get(position).getContent());
        try {
            // A CustomViewTarget ties the request to the layout view, which lets Glide manage a
            // background drawable in the same way it manages an ImageView's picture.
            Glide.with(mContext)
                    .asDrawable()
                    .optionalCenterCrop()
                    .override(Target.SIZE_ORIGINAL)
                    .load(dataModelArrayList.get(position).getImage())
                    .into(new CustomViewTarget<LinearLayout, Drawable>(holder.ll_bg) {
                        // The target belongs to the view, so binding the holder again cancels
                        // this load and puts the placeholder colour back first.
                        @Override
                        public void onResourceReady(@NonNull Drawable resource,
                                                    @Nullable Transition<? super Drawable> transition) {
                            // The loaded drawable replaces the layout's whole background and is
                            // stretched to the row's bounds.
                            holder.ll_bg.setBackground(resource);

                        }

                        // A failed load leaves the row's background unchanged, which is either the
                        // background from the layout or the grey placeholder after a clear.
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        }

                        @Override
                        protected void onResourceCleared(@Nullable Drawable placeholder) {
                            holder.ll_bg.setBackgroundResource(R.color.placeholder_grey);
                        }
                    });
        } catch (Exception e) {
            // An exception while starting the request is printed, and the row keeps the text that
            // was already set.
            e.printStackTrace();
        }

    }


    @Override
    public int getItemCount() {
        // One row for each banner in the list given to the constructor.
        return dataModelArrayList.size();
    }


    static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView title, content;
        LinearLayout ll_bg;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
            ll_bg = itemView.findViewById(R.id.ll_bg);

        }

    }
}
