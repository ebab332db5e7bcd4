/*
 * Binds MyModel rows to contents_tab_cell views, putting each row's serial number and text into
 * two TextViews. Rows appear in list order. The first time a position is bound, the row slides in
 * from the bottom; lastPosition records how far this has gone.
 */
package com.telravio.aalimlms.tasksncontents;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telravio.aalimlms.Activities.ExamActivity;
import com.telravio.aalimlms.ExamsTab.MyModel_exam;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.Utils.ItemAnimation;

import java.util.ArrayList;

public class MyAdapter_contents extends RecyclerView.Adapter<MyAdapter_contents.MyViewHolder> {

    private final LayoutInflater inflater;
    private final Context mContext;
    private final ArrayList<MyModel> dataModelArrayList;

    private long mLastClickTime = 0;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate.
     */
    private int lastPosition = -1;
    private boolean on_attach = true;


    public MyAdapter_contents(Context ctx, ArrayList<MyModel> dataModelArrayList) {
        inflater = LayoutInflater.from(ctx);
        this.dataModelArrayList = dataModelArrayList;
        mContext = ctx;
    }

    @NonNull
    @Override
    public MyAdapter_contents.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.contents_tab_cell, parent, false);
        return new MyAdapter_contents.MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // RecyclerView passes positions from 0 to getItemCount()-1, which matches the list's
        // indices.
        holder.sl_no.setText(dataModelArrayList.get(position).getSl_no());
        holder.item.setText(dataModelArrayList.get(position).getItem());

        setAnimation(holder.itemView, position);
    }

    private void gotoNext(MyModel_exam currentModel_exam) {
        Intent i = new Intent(mContext, ExamActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("currentModel", currentModel_exam);
        i.putExtra("lessonId",Integer.parseInt((currentModel_exam).getId()));
        mContext.startActivity(i);
    }


    @Override
    public int getItemCount() {
        return dataModelArrayList.size();
    }


    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView item, sl_no;

        public MyViewHolder(View itemView) {
            super(itemView);
            sl_no = itemView.findViewById(R.id.sl_no);
            item = itemView.findViewById(R.id.item);
        }
    }

    /**
     * Animates only positions above lastPosition, so rows scrolled back into view or rebound in
     * place are not animated again. lastPosition is never lowered here, so once position 9 has
     * been shown, rows 0 to 9 stay static. While on_attach is true, the position is passed to
     * ItemAnimation.animate; otherwise -1 is passed.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1, ItemAnimation.BOTTOM_UP);
            lastPosition = position;
        }
    }
}
