/*
 * Binds a list of LessonSchema items to rows of the lesson_cell_quiz layout. Each row shows a
 * serial number, the title, a type label or duration, and a completion checkbox. A row is locked
 * when its schedule status is 1, which also shows the schedule date card, or when its free value
 * is "off", which also shows the premium icon; a locked row is dimmed to 0.8 alpha, is neither
 * clickable nor focusable, and has its checkbox disabled. Taps on unlocked rows and checkbox
 * clicks go to the OnLessonClickListener. While isFirstLesson is set, binding also reports the
 * first bound lesson that is neither scheduled nor "off" to onLessonClick, as if it were tapped,
 * then clears the flag.
 */
package com.telravio.aalimlms.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.telravio.aalimlms.JSONSchemas.LessonSchema;
import com.telravio.aalimlms.R;

import java.util.List;

public class LessonAdapter_Quiz extends RecyclerView.Adapter<LessonAdapter_Quiz.ViewHolder> {
    private static final String TAG = "LessonAdapter";
    private List<LessonSchema> mLesson;
    private Context mContext;
    boolean isFirstLesson;
    private OnLessonClickListener mOnLessonClickListener;
    /**
     * The section's first serial number, from the constructor; a row shows it plus its position.
     */
    private int lessonCounter = 0;

    /**
     * The list is kept by reference, not copied, so getItemCount and each bind read the caller's
     * current contents; isFirstLesson turns on the automatic pick during binding.
     */
    public LessonAdapter_Quiz(Context context, List<LessonSchema> lesson, OnLessonClickListener onLessonClickListener,
                              boolean isFirstLesson, int lessonCounter) {
        mLesson = lesson;
        mContext = context;
        mOnLessonClickListener = onLessonClickListener;
        this.isFirstLesson = isFirstLesson;
        this.lessonCounter = lessonCounter;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lesson_cell_quiz, parent, false);
        final ViewHolder holder = new ViewHolder(view, mOnLessonClickListener);
        // The row listener is set once per holder here, not on each bind; binding only toggles
        // clickability, and a row made non-clickable gets no taps through it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition() is read at click time, so the lesson is the one bound now;
                // it is -1 (NO_POSITION) while the holder has no position, and the tap is ignored.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                mOnLessonClickListener.onLessonClick(mLesson.get(holder.getAdapterPosition()), holder);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Starting from 1, positions 0, 1 and 2 show 1, 2 and 3, however often they are bound.
        holder.mLessonSerialNumber.setText(Integer.toString(lessonCounter + position));
        final LessonSchema currentLesson = mLesson.get(position);

        Log.e("practice", "------------------practice------------------------");
        Log.e("getTitle-->", "" + currentLesson.getTitle());
        Log.e("getSchedule_status-->", "" + currentLesson.getSchedule_status());
        Log.e("getFree practice-->", "" + currentLesson.getFree());

        Log.e("practice", "-------------------practice-----------------------");

        // isFirstLesson is a field, so its value carries from one bind to the next: a scheduled or
        // "off" lesson leaves it set, and the next bound lesson is checked in turn. Example: if
        // positions 0 and 1 are "off" and position 2 is free and unscheduled, binding 0 and 1
        // locks them, and binding 2 reports it to onLessonClick and clears the flag.
        if (isFirstLesson) {
            try {
                if (currentLesson.getSchedule_status() == 1) {
                    holder.mcv_schedule.setVisibility(View.VISIBLE);
                    holder.mcv_item.setAlpha(.8f);
                    holder.tv_schedule_date.setText(currentLesson.getSchedule_date());

                    holder.itemView.setClickable(false);
                    holder.itemView.setFocusable(false);
                    holder.mLessonCompletionCheckbox.setEnabled(false);

                } else if (currentLesson.getFree().equals("off")) {
                    holder.mcv_item.setAlpha(.8f);

                    holder.itemView.setClickable(false);
                    holder.itemView.setFocusable(false);
                    holder.premium.setVisibility(View.VISIBLE);
                    //unable  checkbox
                    holder.mLessonCompletionCheckbox.setEnabled(false);
                } else {
                    // The lesson is looked up by the holder's adapter position; if anything in
                    // this try throws, such as a null free value at the equals call, the catch
                    // only logs it and isFirstLesson stays true.
                    mOnLessonClickListener.onLessonClick(mLesson.get(holder.getAdapterPosition()), holder);
                    isFirstLesson = false;
                }
            } catch (Exception e) {
                Log.e("Exception", "" + e.toString());
            }
        }

        holder.mLessonTItle.setText(currentLesson.getTitle());
        // "other" shows Attachment, or Image when the attachment type is "img"; "quiz" shows Test;
        // "img" shows Image; any other type shows the duration text.
        if (currentLesson.getLessonType().equals("other")) {
            holder.mLessonDuration.setText("📎 Attachment");
            Log.e("type-->", currentLesson.getAttachmentType());
            if (currentLesson.getAttachmentType().equals("img")) {
                holder.mLessonDuration.setText("📎 Image");
            }

        } else if (currentLesson.getLessonType().equals("quiz")) {
            holder.mLessonDuration.setText("📝 Test");
        } else if (currentLesson.getLessonType().equals("img")) {
            holder.mLessonDuration.setText("Image");
        } else {
            holder.mLessonDuration.setText(currentLesson.getDuration());
        }

        // Both branches set the box, so a recycled holder never keeps the previous lesson's tick.
        if (currentLesson.getIsCompleted() == 1) {
            holder.mLessonCompletionCheckbox.setChecked(true);
        } else {
            holder.mLessonCompletionCheckbox.setChecked(false);
        }

        // Unlike the block above, this runs for every row whatever isFirstLesson is, so each bind
        // sets the schedule state afresh.
        try {
            if (currentLesson.getSchedule_status() == 1) {
                holder.mcv_schedule.setVisibility(View.VISIBLE);
                holder.mcv_item.setAlpha(.8f);
                holder.tv_schedule_date.setText(currentLesson.getSchedule_date());

                holder.itemView.setClickable(false);
                holder.itemView.setFocusable(false);
                holder.mLessonCompletionCheckbox.setEnabled(false);
            } else {
                // A recycled holder may still carry a locked row's state.
                holder.mcv_schedule.setVisibility(View.GONE);
                holder.mcv_item.setAlpha(1f);
                holder.itemView.setClickable(true);
                holder.itemView.setFocusable(true);
                holder.mLessonCompletionCheckbox.setEnabled(true);
            }

        } catch (Exception e) {
            Log.e("error schedule-->", e.toString());
        }
        // A new listener replaces the old one on each bind so it captures this row's lesson;
        // isChecked is read after the click has toggled the box, so it reports the new state.
        holder.mLessonCompletionCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnLessonClickListener.onLessonCompletionListener(currentLesson, holder.mLessonCompletionCheckbox.isChecked());
            }
        });

        try {
            // The schedule block above already reset the rest for an unscheduled lesson.
            if (currentLesson.getFree().equals("off")) {
                holder.mcv_item.setAlpha(.8f);
                holder.itemView.setClickable(false);
                holder.itemView.setFocusable(false);
                holder.premium.setVisibility(View.VISIBLE);
                //unable  checkbox
                holder.mLessonCompletionCheckbox.setEnabled(false);
            } else {
                // Here a free lesson only loses the premium icon; a lesson with schedule status 1
                // and any free value other than "off" stays locked from the schedule block, with
                // its date shown.
                holder.premium.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("error Free-->", "" + e.toString());
        }
    }

    @Override
    public int getItemCount() {
        return mLesson.size();
    }


    /**
     * Caches the views of lesson_cell_quiz once so binds need no lookups; as an inner class, each
     * instance holds a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        private TextView mLessonDuration;
        private TextView mLessonTItle;
        private TextView mLessonSerialNumber;
        private OnLessonClickListener onLessonClickListener;
        private CheckBox mLessonCompletionCheckbox;
        private TextView mLessonQSubFrom;
        ImageView premium;
        private MaterialCardView mcv_schedule, mcv_item;
        private TextView tv_schedule_date;

        public ViewHolder(View itemView, OnLessonClickListener onLessonClickListener) {
            super(itemView);
            mLessonTItle = itemView.findViewById(R.id.lessonTitle);
            mLessonDuration = itemView.findViewById(R.id.lessonDuration);
            mLessonSerialNumber = itemView.findViewById(R.id.serialNumber);
            this.onLessonClickListener = onLessonClickListener;
            mLessonCompletionCheckbox = itemView.findViewById(R.id.lessonCompletionCheckbox);
            mLessonQSubFrom = itemView.findViewById(R.id.q_sub_from);
            mcv_schedule = itemView.findViewById(R.id.mcv_schedule);
            mcv_item = itemView.findViewById(R.id.mcv_item);
            tv_schedule_date = itemView.findViewById(R.id.tv_schedule_date);
            premium = itemView.findViewById(R.id.iv_premium);
        }


    }

    /**
     * onLessonClick receives a lesson and its holder, both from row taps and from the automatic
     * first-lesson pick during a bind; onLessonCompletionListener receives a lesson and the
     * checkbox state right after the user clicked it.
     */
    interface OnLessonClickListener {
        void onLessonClick(LessonSchema lesson, ViewHolder holder);

        void onLessonCompletionListener(LessonSchema lessonSchema, boolean isCompleted);
    }

}
