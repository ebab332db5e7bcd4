/*
 * Shows subjects as a vertical path of circular icon cells and opens the lesson and chapter list
 * for the subject that is tapped. onCreateViewHolder inflates a cell and gives each holder one tap
 * handler. onBindViewHolder fills the icon and title, places the cell at the start, centre or end
 * by its position, and locks it when the subject's free flag is "off". On a tap the handler reads
 * the stored course id from shared preferences and sends it to the next screen with the subject's
 * id, title, thumbnail and video count.
 */
package com.telravio.aalimlms.Adapters;

import static android.content.Context.MODE_PRIVATE;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telravio.aalimlms.Activities.LessonChapterListActivity;
import com.telravio.aalimlms.Models.Subject;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.Utils.Helpers;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;

public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.ViewHolder> implements Serializable {
    private static final String TAG = "SubjectAdapter";
    private final ArrayList<Subject> mSubjects;
    private final Context mContext;
    private LinearLayout categoryCardViewList;

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to it show here once the
     * adapter is notified.
     */
    public SubjectAdapter(Context context, ArrayList<Subject> subjects) {
        mSubjects = subjects;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.subject_cell_dash, parent, false);
        categoryCardViewList = listItem.findViewById(R.id.rl_sub_cell);
        final ViewHolder viewHolder = new ViewHolder(listItem);
        // Each holder gets one listener, set at creation. It finds the subject when the tap
        // happens, so a recycled holder opens the subject it shows now.
        viewHolder.itemView.setOnClickListener(v -> {

            if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
            Subject subject = mSubjects.get(viewHolder.getAdapterPosition());
            SharedPreferences preferences = mContext.getSharedPreferences(Helpers.SHARED_mycourse, MODE_PRIVATE);
            // Falls back to 0 when no course id has been stored under "mycourseID".
            int courseID = preferences.getInt("mycourseID", 0);
            Intent intent = new Intent(mContext, LessonChapterListActivity.class);
            intent.putExtra("courseID", courseID);
            intent.putExtra("subjectID", subject.getId());
            intent.putExtra("subjectName", subject.getTitle());
            intent.putExtra("subjectThumbnail", subject.getThumbnail());
            // Sent as a String extra, not an int, so a count of 12 arrives as "12".
            intent.putExtra("subjectVideoCount", subject.getVideoCount() + "");
            mContext.startActivity(intent);
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final SubjectAdapter.ViewHolder holder, final int position) {
        final Subject subject = mSubjects.get(position);
        // A failed icon load is only logged, so the title below is still set.
        try {
            Glide.with(mContext)
                    .asBitmap()
                    .fitCenter()
                    .load(subject.getIcon())
                    .into(holder.image);
        } catch (Exception e) {
            Log.e("EXCEPTITON--", e.toString() + "");
        }
        holder.name.setText(subject.getTitle());

        // Cells are laid out in a zig-zag path depending on their position
        LinearLayout.LayoutParams imgLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 72 x 72 size and the margins below are raw pixels, as LayoutParams takes them, so
        // their size on screen changes with screen density.
        LinearLayout.LayoutParams nameLP = new LinearLayout.LayoutParams(72, 72);
        LinearLayout.LayoutParams cellLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imgLP.bottomMargin = -1;
        nameLP.bottomMargin = -3;
        // Negative margins let neighbouring views overlap slightly. Only position 0 keeps a zero
        // bottom margin on its cell.
        if (position != 0)
            cellLP.bottomMargin = -4;


        // This is the default for positions 12 and up: odd positions go to the start side and even
        // ones to the end. The checks below override positions 0 to 11; for example, position 4
        // first gets END here and then CENTER.
        if (position%2==1){
            imgLP.gravity = Gravity.START;
            nameLP.gravity = Gravity.START;
        }else {
            imgLP.gravity = Gravity.END;
            nameLP.gravity = Gravity.END;
        }
        // Positions 0 to 9 go centre, start, centre, end and then repeat every four, with a 20 px
        // inset on the names of the side cells. Positions 10 and 11 break this cycle.
        if (position==0){
            imgLP.gravity = Gravity.CENTER;
            nameLP.gravity = Gravity.CENTER;
        }
        if (position==1){
            imgLP.gravity = Gravity.START;
            nameLP.gravity = Gravity.START;
            nameLP.setMarginStart(20);
        }
        if (position==2){
            imgLP.gravity = Gravity.CENTER;
            nameLP.gravity = Gravity.CENTER;
        }
        if (position==3){
            imgLP.gravity = Gravity.END;
            nameLP.gravity = Gravity.END;
            nameLP.setMarginEnd(20);
        }
        if (position==4){
            imgLP.gravity = Gravity.CENTER;
            nameLP.gravity = Gravity.CENTER;
        }
        if (position==5){
            imgLP.gravity = Gravity.START;
            nameLP.gravity = Gravity.START;
            nameLP.setMarginStart(20);
        }
        if (position==6){
            imgLP.gravity = Gravity.CENTER;
            nameLP.gravity = Gravity.CENTER;
        }
        if (position==7){
            imgLP.gravity = Gravity.END;
            nameLP.gravity = Gravity.END;
            nameLP.setMarginEnd(20);
        }
        if (position==8){
            imgLP.gravity = Gravity.CENTER;
            nameLP.gravity = Gravity.CENTER;
        }
        if (position==9){
            imgLP.gravity = Gravity.START;
            nameLP.gravity = Gravity.START;
            nameLP.setMarginStart(20);
        }

        // Position 10 stays at the start but is pushed in from the start edge by 135 px for the
        // icon and 150 px for the name. Position 11 goes back to centre.
        if (position==10){
            imgLP.gravity = Gravity.START;
            nameLP.gravity = Gravity.START;
            imgLP.setMarginStart(135);
            nameLP.setMarginStart(150);
        }
        if (position==11){
            imgLP.gravity = Gravity.CENTER;
            nameLP.gravity = Gravity.CENTER;
        }





        holder.image.setLayoutParams(imgLP);
        holder.image.setLayoutParams(nameLP);
        holder.name.setLayoutParams(imgLP);
        // A new cellLP is made on every bind, so a recycled cell never keeps the margin of its
        // previous position.
        holder.itemView.setLayoutParams(cellLP);
        Log.e("getFree()()-->", "-->" + subject.getFree());


        // Only "off" locks the cell; "on", a null flag or any other value leaves it open, also when
        // the holder last showed a locked subject.
        holder.itemView.setClickable(true);
        holder.itemView.setFocusable(true);
        holder.image.setCircleBackgroundColor(Color.TRANSPARENT);
        if (subject.getFree() != null ) {
            if (subject.getFree().equals("off")) {
                // Locked subject: ignore taps and show a lock icon
                holder.itemView.setClickable(false);
                holder.itemView.setFocusable(false);



                // The lock image replaces the subject icon in the same view, because Glide drops
                // an earlier request when a later one targets the same view.
                try{
                    Glide.with(mContext)
                            .asDrawable()
                            .fitCenter()
                            .load(mContext.getResources().getDrawable(R.drawable.baseline_lock_white_24dp))
                            .into(holder.image);
                }catch (Exception e){
                    Log.e("EXCEPTITON--",e.toString()+"");

                }


                // Colours the circle behind the lock icon; unlocked cells clear it above.
                holder.image.setCircleBackgroundColor(mContext.getResources().getColor(R.color.colorAccent));
            } else if (subject.getFree().equals("on")) {
                holder.itemView.setClickable(true);
                holder.itemView.setFocusable(true);
            }
        }

    }


    @Override
    public int getItemCount() {
        // Counts the list held by reference; an empty list shows no cells.
        return mSubjects.size();
    }


    /**
     * Finds the circular icon and the title once for each inflated cell, so every bind reuses them
     * without searching the view tree.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView image;
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.categoryImageView);
            name = itemView.findViewById(R.id.categoryName);


        }
    }
}
