/*
 * Shows the sign-up categories. onCreateViewHolder inflates a cell and attaches one click listener
 * to each holder. onBindViewHolder fills that cell's image and title from the list entry at the
 * bound position. A tap looks up the category at the holder's current position and hands its id to
 * gotoCourse, which wraps the id in an Intent extra. The constructor keeps the caller's list
 * object itself, so whoever changes that list must call a notify method on this adapter.
 */
package com.telravio.aalimlms.Adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.telravio.aalimlms.Activities.SignUpActivity_course;
import com.telravio.aalimlms.Models.Category;
import com.telravio.aalimlms.R;

import java.util.ArrayList;

/**
 * Binds each Category to a category_cell during sign-up; tapping a cell opens SignUpActivity_course
 * for that category. Built with the application context, so the start needs NEW_TASK.
 */
public class CategoryAdapter_sign extends RecyclerView.Adapter<CategoryAdapter_sign.ViewHolder> {
    private static final String TAG = "CategoryAdapter_sign";
    private ArrayList<Category> mCategory = new ArrayList<>();
    private Context mContext;

    public CategoryAdapter_sign(Context context, ArrayList<Category> category) {
        mCategory = category;
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_cell, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The listener is attached once per holder, not on every bind, so it reads the adapter
        // position at click time instead of keeping a position captured earlier.
        holder.itemView.setOnClickListener(view1 -> {
            // The bounce plays before the position check, so a tap on a row that is being removed
            // still animates for 150 ms but opens nothing.
            YoYo.with(Techniques.Bounce).duration(150).playOn(holder.itemView);
            // NO_POSITION means the item was removed or the data changed since the last layout;
            // returning here keeps mCategory.get(-1) from throwing IndexOutOfBoundsException.
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
            Category category = mCategory.get(holder.getAdapterPosition());
            gotoCourse(category.getId());
        });

        return holder;
    }

    /** SignUpActivity_course parses "category_id" from a String. */
    public void gotoCourse(int categoryID) {
        Intent intent = new Intent(mContext, SignUpActivity_course.class);
        // String concatenation writes the int as decimal text, so a category id of 7 travels as
        // "7".
        intent.putExtra("category_id", "" + categoryID);
        // Without NEW_TASK, startActivity from a non-activity context throws
        // AndroidRuntimeException.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryAdapter_sign.ViewHolder holder, int position) {
        Category category = mCategory.get(position);
        Log.e("categoryThumb-->", "-->" + category.getThumbnail());

        // Glide loads asynchronously, and into() on a recycled holder's ImageView cancels the
        // request that view had before, so a fast scroll does not leave an older row's thumbnail
        // in the cell.
        Glide.with(mContext)
                .asBitmap()
                .optionalCenterCrop()
                .load(category.getThumbnail())
                .into(holder.image);
        holder.name.setText(category.getTitle());
    }

    @Override
    public int getItemCount() {
        return mCategory.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.categoryImageView);
            name = (TextView) itemView.findViewById(R.id.categoryName);
        }
    }
}
