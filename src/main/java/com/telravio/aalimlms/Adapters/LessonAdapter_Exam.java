/*
 * Lists the lessons of an exam section as numbered rows that show a title, a type label or
 * duration, and a completion checkbox. On each bind, a row is locked when its lesson is scheduled
 * or not free: a badge is shown, the card is dimmed, and both the row and the checkbox stop taking
 * taps. Taps on a row and on its checkbox are passed to the OnLessonClickListener given to the
 * constructor. During binding, the first lesson that is neither scheduled nor premium is opened
 * through onLessonClick right away, and no later row is opened this way.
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

public class LessonAdapter_Exam extends RecyclerView.Adapter<LessonAdapter_Exam.ViewHolder> {
    private static final String TAG = "LessonAdapter";

    private List<LessonSchema> mLesson;
    private Context mContext;
    private OnLessonClickListener mOnLessonClickListener;
    /**
     * The section's first serial number, from the constructor; a row shows it plus its position.
     */
    private int lessonCounter = 0;
    /**
     * Stays true until a lesson has been opened automatically. Only that automatic open clears it,
     * so a locked first row leaves it set and the next row bound goes through the same test.
     */
    boolean isFirstLesson;

    public LessonAdapter_Exam(Context context, List<LessonSchema> lessons, OnLessonClickListener onLessonClickListener, boolean mIsFirstLesson, int mLessonCounter) {
        mLesson = lessons;
        mContext = context;
        mOnLessonClickListener = onLessonClickListener;
        isFirstLesson = mIsFirstLesson;
        lessonCounter = mLessonCounter;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.lesson_cell_exam, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view, mOnLessonClickListener);
        // The click listener is set once per holder and resolves the lesson at click time, so a
        // recycled holder opens its current item; a holder without a position ignores the tap.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                mOnLessonClickListener.onLessonClick(mLesson.get(viewHolder.getAdapterPosition()), viewHolder);
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // The number shown is the first serial number plus the position. For example, starting
        // at 1, positions 0, 1 and 2 show 1, 2 and 3, however often they are bound.
        viewHolder.mLessonSerialNumber.setText(Integer.toString(lessonCounter + position));
        LessonSchema currentLesson = mLesson.get(position);
        Log.e("practice", "------------------practice------------------------");
        Log.e("getTitle-->", "" + currentLesson.getTitle());
        Log.e("getSchedule_status-->", "" + currentLesson.getSchedule_status());
        Log.e("getFree practice-->", "" + currentLesson.getFree());
        Log.e("practice", "-------------------practice-----------------------");
        // First lesson: lock it if scheduled or premium, otherwise open it right away
        if (isFirstLesson) {
            // Example: if lesson 0 is scheduled, lesson 1 has free set to "off" and lesson 2 is
            // free, then binding rows 0 and 1 locks them and binding row 2 opens lesson 2 and
            // clears the flag. Any exception from these lookups is logged, and the bind continues.
            try {
                // The schedule is tested before the free flag, so a scheduled lesson shows the
                // schedule badge rather than the premium badge.
                if (currentLesson.getSchedule_status() == 1) {
                    viewHolder.mcv_schedule.setVisibility(View.VISIBLE);
                    viewHolder.mcv_item.setAlpha(0.8f);
                    viewHolder.tv_schedule_date.setText(currentLesson.getSchedule_date());
                    viewHolder.itemView.setClickable(false);
                    viewHolder.itemView.setFocusable(false);
                    viewHolder.mLessonCompletionCheckbox.setEnabled(false);
                } else if (currentLesson.getFree().equals("off")) {
                    viewHolder.mcv_item.setAlpha(0.8f);
                    viewHolder.itemView.setClickable(false);
                    viewHolder.itemView.setFocusable(false);
                    viewHolder.premium.setVisibility(View.VISIBLE);
                    viewHolder.mLessonCompletionCheckbox.setEnabled(false);
                } else {
                    // The automatic open passes the lesson at the holder's adapter position
                    // together with the holder, just as a tap would; clearing the flag means this
                    // happens only once for each adapter.
                    mOnLessonClickListener.onLessonClick(mLesson.get(viewHolder.getAdapterPosition()), viewHolder);
                    isFirstLesson = false;
                }
            } catch (Exception e) {
                Log.e("Exception", e.toString());
            }
        }

        viewHolder.mLessonTItle.setText(currentLesson.getTitle());

        // A row of type "other" shows an attachment label, which becomes an image label when the
        // attachment type is "img". Type "quiz" shows a test label, type "img" shows "Image", and
        // any other type shows the lesson's duration text.
        if (currentLesson.getLessonType().equals("other")) {
            viewHolder.mLessonDuration.setText("\uD83D\uDCCE Attachment");
            Log.e("type-->", currentLesson.getAttachmentType());
            if (currentLesson.getAttachmentType().equals("img")) {
                viewHolder.mLessonDuration.setText("\uD83D\uDCCE Image");
            }
        } else if (currentLesson.getLessonType().equals("quiz")) {
            viewHolder.mLessonDuration.setText("\uD83D\uDCDD Test");
        } else if (currentLesson.getLessonType().equals("img")) {
            viewHolder.mLessonDuration.setText("Image");
        } else {
            viewHolder.mLessonDuration.setText(currentLesson.getDuration());
        }

        // The checkbox is set in both directions because reused holders may still hold the state
        // of another lesson.
        if (currentLesson.getIsCompleted() == 1) {
            viewHolder.mLessonCompletionCheckbox.setChecked(true);
        } else {
            viewHolder.mLessonCompletionCheckbox.setChecked(false);
        }
        try {
            // The schedule lock is applied again for all rows, not just the first lesson; an
            // unscheduled lesson clears the lock a recycled holder may carry.
            if (currentLesson.getSchedule_status() == 1) {
                viewHolder.mcv_schedule.setVisibility(View.VISIBLE);
                viewHolder.mcv_item.setAlpha(0.8f);
                viewHolder.tv_schedule_date.setText(currentLesson.getSchedule_date());
                viewHolder.itemView.setClickable(false);
                viewHolder.itemView.setFocusable(false);
                viewHolder.mLessonCompletionCheckbox.setEnabled(false);
            } else {
                viewHolder.mcv_schedule.setVisibility(View.GONE);
                viewHolder.mcv_item.setAlpha(1f);
                viewHolder.itemView.setClickable(true);
                viewHolder.itemView.setFocusable(true);
                viewHolder.mLessonCompletionCheckbox.setEnabled(true);
            }
        } catch (Exception e) {
            Log.e("error schedule-->", e.toString());
        }
        // By the time this runs the checkbox has already toggled, so isChecked() is the new state.
        // The adapter does not change the lesson itself; any update is left to the listener.
        viewHolder.mLessonCompletionCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnLessonClickListener.onLessonCompletionListener(currentLesson, viewHolder.mLessonCompletionCheckbox.isChecked());
            }
        });

        // This step runs after the schedule step has reset things, so a lesson that is not free
        // stays dimmed and unclickable even when it is unscheduled. The else only hides the badge,
        // because the schedule step has already restored the rest.
        try {
            if (currentLesson.getFree().equals("off")) {
                viewHolder.mcv_item.setAlpha(0.8f);
                viewHolder.itemView.setClickable(false);
                viewHolder.itemView.setFocusable(false);
                viewHolder.premium.setVisibility(View.VISIBLE);
                viewHolder.mLessonCompletionCheckbox.setEnabled(false);
            } else {
                viewHolder.premium.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // If the free flag cannot be read, the error is logged and the row keeps whatever the
            // earlier steps set.
            Log.e("error Free-->", "" + e.toString());
        }
    }

    @Override
    public int getItemCount() {
        // One row for each lesson in the list given to the constructor, with the displayed numbers
        // starting at lessonCounter.
        return mLesson.size();
    }

    /**
     * Holds the row's views. The premium image is the badge shown for lessons whose free flag is
     * "off", and mcv_schedule is the badge shown together with the schedule date.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mLessonTItle;
        private TextView mLessonDuration;
        private TextView mLessonSerialNumber;
        private TextView mLessonQSubFrom;
        private OnLessonClickListener onLessonClickListener;
        private CheckBox mLessonCompletionCheckbox;
        private MaterialCardView mcv_schedule;
        private MaterialCardView mcv_item;
        private TextView tv_schedule_date;
        ImageView premium;

        public ViewHolder(@NonNull View itemView, OnLessonClickListener onLessonClickListener) {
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
     * Callbacks from the adapter. onLessonCompletionListener receives the lesson and the
     * checkbox's new state. onLessonClick receives the lesson and its holder, both from row taps
     * and from the automatic first-lesson open.
     */
    interface OnLessonClickListener {
        void onLessonCompletionListener(LessonSchema currentLesson, boolean isChecked);

        void onLessonClick(LessonSchema currentLesson, ViewHolder viewHolder);
    }
}
