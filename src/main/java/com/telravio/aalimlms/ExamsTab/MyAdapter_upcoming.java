/*
 * Binds each MyModel_exam in the list to an exam_tab_cell row. Title, date and duration are set
 * directly, and the status line shows only when the status holds text. Rows get no click listener.
 * The constructor keeps the caller's list object itself, so the owner must call a notify method
 * after changing it.
 */
package com.telravio.aalimlms.ExamsTab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telravio.aalimlms.R;

import java.util.ArrayList;

/**
 * Rows for upcoming quizzes: title, date, duration and status. An upcoming quiz cannot be taken
 * yet, so a row opens nothing.
 */
public class MyAdapter_upcoming extends RecyclerView.Adapter<MyAdapter_upcoming.MyViewHolder> {
    /**
     * Taken once from the constructor's context and reused for every row that is inflated.
     */
    private final LayoutInflater inflater;
    private final ArrayList<MyModel_exam> dataModelArrayList;

    public MyAdapter_upcoming(Context ctx, ArrayList<MyModel_exam> dataModelArrayList) {
        inflater = LayoutInflater.from(ctx);
        this.dataModelArrayList = dataModelArrayList;
    }

    // create view only
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.exam_tab_cell, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    // implement values
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // Each setter reads the list again at this position; all four reads refer to the same
        // model.
        holder.title.setText(dataModelArrayList.get(position).getTitle());
        holder.exam_date.setText(dataModelArrayList.get(position).getExam_date());
        holder.duration.setText(dataModelArrayList.get(position).getDuration());
        // A null or empty status hides the view. The else branch is needed because a recycled row
        // may still be VISIBLE and show an earlier row's status.
        if (dataModelArrayList.get(position).getStatus() != null &&
                !dataModelArrayList.get(position).getStatus().equals("")) {
            holder.status.setText(dataModelArrayList.get(position).getStatus());
            holder.status.setVisibility(View.VISIBLE);
        }
        else holder.status.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return dataModelArrayList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder, so binding does no findViewById work.
         */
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
