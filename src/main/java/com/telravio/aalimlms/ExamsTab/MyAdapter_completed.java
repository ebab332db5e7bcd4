/*
 * Fills rows with an exam's title, date, duration and optional status, and opens
 * ExamActivity_completed for a tapped row. Taps go through a three-second debounce shared by the
 * whole adapter. gotoNext then passes the model and its id, parsed as an int, under lessonId.
 */
package com.telravio.aalimlms.ExamsTab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telravio.aalimlms.Activities.ExamActivity_completed;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.Utils.ItemAnimation;

import java.util.ArrayList;

public class MyAdapter_completed extends RecyclerView.Adapter<MyAdapter_completed.MyViewHolder> {
    private final LayoutInflater inflater;
    private final ArrayList<MyModel_exam> dataModelArrayList;
    /**
     * There is one timestamp for the whole list: after a tap, every row ignores taps for the next
     * 3000 ms.
     */
    private long mLastClickTime = 0;
    private final Context mContext;
    private int lastPosition = -1;
    private boolean on_attach = true;

    public MyAdapter_completed(Context ctx, ArrayList<MyModel_exam> dataModelArrayList) {
        inflater = LayoutInflater.from(ctx);
        this.dataModelArrayList = dataModelArrayList;
        this.mContext = ctx;
    }

    // create view only
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.exam_tab_cell, parent, false);
        return new MyViewHolder(view);
    }

    // implement values
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        holder.title.setText(dataModelArrayList.get(position).getTitle());
        holder.exam_date.setText(dataModelArrayList.get(position).getExam_date());
        holder.duration.setText(dataModelArrayList.get(position).getDuration());
        // Status is shown only when it is non-null and non-empty. The else branch is needed
        // because a recycled holder keeps the visibility from its previous row.
        if (dataModelArrayList.get(position).getStatus() != null &&
                !dataModelArrayList.get(position).getStatus().equals("")) {
            holder.status.setText(dataModelArrayList.get(position).getStatus());
            holder.status.setVisibility(View.VISIBLE);
        }
        else holder.status.setVisibility(View.GONE);

        // ignore repeated taps within 3 seconds
        holder.itemView.setOnClickListener(v -> {
            // elapsedRealtime counts from boot and ignores wall-clock changes; a tap at 5000 ms
            // after one at 3000 ms is dropped, since 2000 < 3000.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 3000) return;
            mLastClickTime = SystemClock.elapsedRealtime();
            // The model is looked up by the position captured at bind time.
            gotoNext(dataModelArrayList.get(position));
        });
    }

    // go to exam page
    private void gotoNext(MyModel_exam currentModel){
        Intent intent = new Intent(mContext, ExamActivity_completed.class);
        // NEW_TASK allows the launch from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("currentModel", currentModel);
        // Throws NumberFormatException if the id is not a plain integer, such as "3a"; "15" is
        // sent as 15.
        intent.putExtra("lessonId", Integer.parseInt(currentModel.getId()));
        mContext.startActivity(intent);
    }

    private void setAnimation(View viewToAnimate, int position) {
        // Positions at or below lastPosition are skipped, so each row animates at most once as the
        // list grows downward.
        if (position > lastPosition) {
            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1, ItemAnimation.BOTTOM_UP);
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return dataModelArrayList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title, duration, exam_date, status;

        public MyViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            duration = itemView.findViewById(R.id.duration);
            exam_date = itemView.findViewById(R.id.exam_date);
            status = itemView.findViewById(R.id.status);
        }
    }
}
