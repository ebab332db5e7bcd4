/*
 * Binds a list of LessonSchema items to rows of the lesson_cell_video_plus layout. Each row has a
 * serial number, title, type label or duration, completion checkbox and a thumbnail loaded with
 * Glide. The lock here depends only on the free value. A lesson whose free value is "off" is
 * dimmed, shows the premium icon and has its checkbox disabled; a tap on it opens PlanListActivity
 * with the lesson's id and title as the "videoID" and "videoTitle" extras. Other lessons are shown
 * at full alpha, and a tap calls onLessonClick with that lesson. Checkbox clicks go to
 * onLessonCompletionListener.
 */
package com.telravio.aalimlms.Adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.telravio.aalimlms.JSONSchemas.LessonSchema;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.plan.PlanListActivity;

import java.util.List;

public class LessonAdapter_video extends RecyclerView.Adapter<LessonAdapter_video.ViewHolder> {
    private static final String TAG = "LessonAdapter";
    private List<LessonSchema> mLesson;
    private Context mContext;
    boolean isFirstLesson;
    private LessonAdapter_video.OnLessonClickListener mOnLessonClickListener;
    /**
     * The section's first serial number, from the constructor; a row shows it plus its position.
     */
    private int lessonCounter = 0;

    public LessonAdapter_video(Context context, List<LessonSchema> lesson, LessonAdapter_video.OnLessonClickListener onLessonClickListener,
                               boolean isFirstLesson, int lessonCounter) {
        mLesson = lesson;
        mContext = context;
        mOnLessonClickListener = onLessonClickListener;
        this.isFirstLesson = isFirstLesson;
        this.lessonCounter = lessonCounter;
    }

    @NonNull
    @Override
    public LessonAdapter_video.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lesson_cell_video_plus, parent, false);
        final LessonAdapter_video.ViewHolder holder = new LessonAdapter_video.ViewHolder(view, mOnLessonClickListener);
        // This listener lasts only until a bind of this holder reaches the free check at the end
        // of onBindViewHolder, which replaces it with a listener for that bind's lesson.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time; -1 (NO_POSITION) when the holder has no
                // position, and the tap is ignored.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                mOnLessonClickListener.onLessonClick(mLesson.get(holder.getAdapterPosition()), holder);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final LessonAdapter_video.ViewHolder holder, final int position) {
        // Example: a lessonCounter of 4 makes positions 0 and 1 show 4 and 5.
        holder.mLessonSerialNumber.setText(Integer.toString(lessonCounter + position));
        final LessonSchema lesson = mLesson.get(position);


        // isFirstLesson is a field shared by all binds: it stays set across "off" lessons and
        // clears at the first bound lesson with any other free value. This block sets part of the
        // same locked state that the block at the end of this method sets for every row.
        if (isFirstLesson) {
            try {
                Log.e("title-->", "" + lesson.getTitle());
                Log.e("getFree-->", "" + lesson.getFree());

                if (lesson.getFree().equals("off")) {
                    holder.mcv_item.setAlpha(.8f);
                    holder.premium.setVisibility(View.VISIBLE);
                    holder.mLessonCompletionCheckbox.setEnabled(false);
                    holder.itemView.setOnClickListener(v -> {
                        Intent intent = new Intent(mContext, PlanListActivity.class);
                        // String concatenation turns the id and title into text, so both extras
                        // are Strings.
                        intent.putExtra("videoID", "" + lesson.getId());
                        intent.putExtra("videoTitle", "" + lesson.getTitle());
                        Log.e("videoID from-->", "" + lesson.getId());
                        Log.e("videoTitle from-->", "" + lesson.getTitle());
                        // Android requires this flag when an activity is started from a Context
                        // that is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    });

                } else {
                    isFirstLesson = false;
                }
            } catch (Exception e) {
                Log.e("error Free-->", "" + e.toString());
            }
        }

        holder.mLessonTItle.setText(lesson.getTitle());
        // Same labels as the quiz rows: "other" shows Attachment, or Image for an "img"
        // attachment; "quiz" shows Test; "img" shows Image; anything else shows the duration.
        if (lesson.getLessonType().equals("other")) {
            holder.mLessonDuration.setText("📎 Attachment");
            Log.e("type-->", lesson.getAttachmentType());
            if (lesson.getAttachmentType().equals("img")) {
                holder.mLessonDuration.setText("📎 Image");
            }

        } else if (lesson.getLessonType().equals("quiz")) {
            holder.mLessonDuration.setText("📝 Test");
        } else if (lesson.getLessonType().equals("img")) {
            holder.mLessonDuration.setText("Image");
        } else {
            holder.mLessonDuration.setText(lesson.getDuration());
        }

        // Both branches set the box, so a recycled holder never keeps the previous lesson's tick.
        if (lesson.getIsCompleted() == 1) {
            holder.mLessonCompletionCheckbox.setChecked(true);
        } else {
            holder.mLessonCompletionCheckbox.setChecked(false);
        }
        // Set on every bind to capture this row's lesson; isChecked is read after the click
        // toggled the box, so it reports the new state.
        holder.mLessonCompletionCheckbox.setOnClickListener(v -> mOnLessonClickListener.onLessonCompletionListener(lesson, holder.mLessonCompletionCheckbox.isChecked()));


        //video thumbnail..
        try {
            Log.e("video_thumb-->", "-->" + lesson.getThumbnail());
            // An empty thumbnail falls back to the drawable named lessonfile_thumb; a null
            // thumbnail throws at equals, and the outer catch loads the same fallback.
            if (!lesson.getThumbnail().equals("")) {
                Glide.with(mContext).asBitmap()
                        .load(lesson.getThumbnail())
                        .optionalCenterCrop()
                        .into(holder.iv);
            } else {
                try {
                    Glide.with(mContext).asBitmap().load(getImage("lessonfile_thumb")).into(holder.iv);

                } catch (Exception e) {
                    Log.e("EXCEPTITON--", "" + e.toString());
                }
            }
        } catch (Exception e) {
            try {
                Glide.with(mContext).asBitmap().load(getImage("lessonfile_thumb")).into(holder.iv);

            } catch (Exception ex) {
                Log.e("ex--", "" + ex.toString());
            }
            Log.e("Exception-->", "" + e.toString());
        }


        try {

            // Runs for every row, as the block above runs only while isFirstLesson is set. A free
            // lesson clears the lock a recycled holder may carry and opens again on a tap.
            if (lesson.getFree().equals("off")) {
                holder.mcv_item.setAlpha(.8f);
                // setOnClickListener below makes the row clickable again, so a tap on a locked row
                // still opens the plan screen.
                holder.itemView.setClickable(false);
                holder.itemView.setFocusable(false);
                holder.premium.setVisibility(View.VISIBLE);
                //unable  checkbox
                holder.mLessonCompletionCheckbox.setEnabled(false);
                holder.itemView.setOnClickListener(v -> {
                    Intent intent = new Intent(mContext, PlanListActivity.class);
                    intent.putExtra("videoID", "" + lesson.getId());
                    intent.putExtra("videoTitle", "" + lesson.getTitle());
                    Log.e("videoID from-->", "" + lesson.getId());
                    Log.e("videoTitle from-->", "" + lesson.getTitle());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                });
            } else {
                holder.mcv_item.setAlpha(1f);
                holder.itemView.setFocusable(true);
                holder.premium.setVisibility(View.GONE);
                holder.mLessonCompletionCheckbox.setEnabled(true);
                // setOnClickListener makes the row clickable, which undoes a lock left on a
                // recycled holder.
                holder.itemView.setOnClickListener(v -> mOnLessonClickListener.onLessonClick(lesson, holder));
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
     * Same callbacks as the quiz adapter's listener, typed to this adapter's holder; here
     * onLessonClick comes only from taps, never from binding.
     */
    interface OnLessonClickListener {
        void onLessonClick(LessonSchema lesson, LessonAdapter_video.ViewHolder holder);

        void onLessonCompletionListener(LessonSchema lessonSchema, boolean isCompleted);
    }

    /**
     * Caches the row's views once, including the thumbnail ImageView that Glide loads into.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        private TextView mLessonDuration;
        private TextView mLessonTItle;
        private TextView mLessonSerialNumber;
        private OnLessonClickListener onLessonClickListener;
        private CheckBox mLessonCompletionCheckbox;
        private ImageView iv;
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
            iv = itemView.findViewById(R.id.iv_thumbnail);
            mcv_schedule = itemView.findViewById(R.id.mcv_schedule);
            mcv_item = itemView.findViewById(R.id.mcv_item);
            tv_schedule_date = itemView.findViewById(R.id.tv_schedule_date);
            premium = itemView.findViewById(R.id.iv_premium);
        }


    }

    /**
     * Resolves a drawable's resource id by name in the app's package; getIdentifier returns 0 when
     * no drawable has that name.
     */
    public int getImage(String imageName) {
        return mContext.getResources().getIdentifier(imageName, "drawable", mContext.getPackageName());
    }

}
