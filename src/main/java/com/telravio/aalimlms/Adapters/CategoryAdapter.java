/*
 * Shows a list of categories in a RecyclerView, one category_cell per entry, with a thumbnail
 * loaded by Glide, a title and an age label. Tapping a cell plays a short bounce and opens
 * SubCategoryActivity for that category, passing its id as a string and its title. The adapter
 * reads from the list handed to its constructor, so the caller must notify it after changing that
 * list.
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
import com.google.android.material.card.MaterialCardView;
import com.telravio.aalimlms.Activities.SubCategoryActivity;
import com.telravio.aalimlms.Models.Category;
import com.telravio.aalimlms.Models.Course;
import com.telravio.aalimlms.R;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> implements Serializable {
    /**
     * Reassigned on every inflation, so it only ever holds the card of the most recently created
     * cell.
     */
    private MaterialCardView categoryCardViewList;
    private static final String TAG = "CategoryAdapter";
    private ArrayList<Category> mCategory = new ArrayList<>();
    private ArrayList<Course> mCourses = new ArrayList<>();
    private Context mContext;
    /**
     * Keeps the caller's list itself rather than a copy; getItemCount and both lookups read it
     * directly.
     */
    public CategoryAdapter(Context context, ArrayList<Category> category) {
        mCategory = category;
        mContext = context;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_cell, parent, false);
        categoryCardViewList = view.findViewById(R.id.categoryCardView);
        ViewHolder holder = new ViewHolder(view);
        // The listener is attached once per holder and looks up the category at tap time, so a
        // recycled holder opens whatever category it currently shows.
        holder.itemView.setOnClickListener(view1 -> {
            YoYo.with(Techniques.Bounce).duration(150).playOn(holder.itemView);
            // getAdapterPosition returns NO_POSITION (-1) while a change is pending; that tap is
            // ignored.
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
            Category category = mCategory.get(holder.getAdapterPosition());
            gotoSubCategory(category.getId(),category.getTitle());
        });

        return holder;
    }

    /**
     * The id is sent as a String extra, e.g. 7 becomes "7", so the receiving screen has to read it
     * with getStringExtra.
     */
    public void gotoSubCategory(int categoryID, String cat_title) {
        Intent intent = new Intent(mContext, SubCategoryActivity.class);
        intent.putExtra("category_id",""+categoryID);
        intent.putExtra("cat_title",cat_title);
        mContext.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryAdapter.ViewHolder holder, int position) {
        Category category = mCategory.get(position);
        Log.e("categoryThumb-->","-->"+category.getThumbnail());

        // optionalCenterCrop crops only when the loaded type supports the transformation and
        // otherwise skips it instead of failing.
        Glide.with(mContext)
                .asBitmap()
                .optionalCenterCrop()
                .load(category.getThumbnail())
                .into(holder.image);
        holder.name.setText(category.getTitle());
        // Any exception from setting the age is printed and swallowed, leaving the image and title
        // already bound.
        try {
            holder.age.setText(category.getAge());
        }catch (Exception e){e.printStackTrace();}
    }
    @Override
    public int getItemCount() {
        return mCategory.size();
    }
    public static class ViewHolder extends  RecyclerView.ViewHolder {
        ImageView image;
        TextView name,numberOfCourses,age;
        ImageView goToCategoryWiseCourseList;
        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.categoryImageView);
            name = itemView.findViewById(R.id.categoryName);
            age = itemView.findViewById(R.id.age);
            numberOfCourses = itemView.findViewById(R.id.numberOfCourses);
            goToCategoryWiseCourseList = itemView.findViewById(R.id.goToCategoryWiseCourseList);
        }
    }
}
