/*
 * Binds a list of assignment records into RecyclerView cards and wires two buttons on each card:
 * one opens an answer screen for that assignment, and the other opens the assignment's file in an
 * image or PDF viewer chosen from the file name's extension. The list passed to the constructor is
 * kept by reference, so the caller's list decides which rows exist and what they show. The
 * constructor's context is used both to inflate rows and to start activities. Each start adds
 * FLAG_ACTIVITY_NEW_TASK so that it also works when that context is not an activity.
 */
package com.telravio.aalimlms.assignment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.telravio.aalimlms.Activities.FullScreenImgActivity;
import com.telravio.aalimlms.Activities.FullScreenPdfActivity;
import com.telravio.aalimlms.R;

import java.util.ArrayList;

public class RetrofitAdapter extends RecyclerView.Adapter<RetrofitAdapter.MyViewHolder> {

    private MaterialCardView categoryCardViewList;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Held as the caller's own list rather than a copy; getItemCount and every bind and click read
     * it directly.
     */
    private ArrayList<ModelRecycler> dataModelArrayList;

    public RetrofitAdapter(Context ctx, ArrayList<ModelRecycler> dataModelArrayList){

        // Built once from the constructor's context and reused for every row that
        // onCreateViewHolder inflates.
        inflater = LayoutInflater.from(ctx);
        this.dataModelArrayList = dataModelArrayList;
        this.mContext = ctx;
    }

    @NonNull
    @Override
    public RetrofitAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout params resolve against it.
        View view = inflater.inflate(R.layout.assignment_list_item, parent, false);
        return new RetrofitAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RetrofitAdapter.MyViewHolder holder, final int position) {

        try {
            // Appending a string turns the id into text, so setText receives a CharSequence
            // instead of a number.
            holder.ida.setText(dataModelArrayList.get(position).getId() + "");
            holder.title.setText(dataModelArrayList.get(position).getTitle());
            holder.description.setText(dataModelArrayList.get(position).getDescription());
            holder.added.setText("Added Date : " + dataModelArrayList.get(position).getAdded_date());
            holder.due.setText("Due Date : " + dataModelArrayList.get(position).getDue_date());
            holder.file.setText(dataModelArrayList.get(position).getFile());
            holder.cat_id.setText(dataModelArrayList.get(position).getCategory_id());
            holder.course_id.setText(dataModelArrayList.get(position).getCourse_id());
            holder.sec_id.setText(dataModelArrayList.get(position).getSection_id());
        } catch (Exception e) {
        }

        // The listener is replaced on every bind and captures the position being bound; on a click
        // it reads the list at that position.
        holder.add_file.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                // The id goes in under "assignment_id" in its own type, while the view-file path
                // below sends the same key as a string.
                Intent intent = new Intent(mContext, AnswerActivity_assignment.class);
                intent.putExtra("assignment_id", dataModelArrayList.get(position).getId());
                Log.e("assignment_id from-->", " - " + dataModelArrayList.get(position).getId());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);

            }
        });

        holder.view_file.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                try {

                    String fileUrl = dataModelArrayList.get(position).getFile();
                    String extension = fileUrl.substring(fileUrl.lastIndexOf("."));

                    Log.e("extension->", "->" +extension);

                    // The comparisons are case-sensitive, so only all-lowercase or all-uppercase
                    // forms match. For example ".Jpg" reaches the final else and shows the error
                    // toast.
                    if(extension.equals(".jpg") || extension.equals(".JPG")
                            || extension.equals(".jpeg") || extension.equals(".JPEG")
                            || extension.equals(".png") || extension.equals(".PNG") ) {
                        Intent intent = new Intent(mContext, FullScreenImgActivity.class);

                        // Both extras are sent as strings here, so the viewer reads
                        // "assignment_id" and "url" as text.
                        intent.putExtra("assignment_id", dataModelArrayList.get(position).getId()+ "" );
                        intent.putExtra("url", dataModelArrayList.get(position).getFile()+ "" );

                        Log.e("assignment_id from-->", dataModelArrayList.get(position).getId()+ "" );
                        Log.e("url from-->", dataModelArrayList.get(position).getFile()+ "" );

                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }else if(extension.equals(".pdf") || extension.equals(".PDF") ){
                        // PDFs are shown through the Google Docs viewer; the file URL goes in encoded
                        // as its url parameter.
                        Intent intent = new Intent(mContext, FullScreenPdfActivity.class);
                        intent.putExtra("assignment_id", dataModelArrayList.get(position).getId()+ "" );
                        intent.putExtra("url", "https://docs.google.com/gview?embedded=true&url=" + Uri.encode(dataModelArrayList.get(position).getFile()) );
                        // The raw, unencoded URL travels separately so the viewer can offer a
                        // direct download.
                        intent.putExtra("download_url", dataModelArrayList.get(position).getFile());

                        Log.e("assignment_id from-->", "https://docs.google.com/gview?embedded=true&url=" +  dataModelArrayList.get(position).getId()+ "" );
                        Log.e("url from-->", dataModelArrayList.get(position).getFile()+ "" );

                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }else{
                        // Any other extension, such as ".docx", is rejected with the same message
                        // the catch uses.
                        Toast.makeText(mContext, "File error..", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(mContext, "File error..", Toast.LENGTH_SHORT).show();
                    Log.e("Exception->", e.toString());
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list's current size, so the caller must notify the
        // adapter after changing it.
        return dataModelArrayList.size();
    }




    /**
     * Looks up each child view once when a row is inflated, so rebinding a recycled row only sets
     * values.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView ida;
        TextView title;
        TextView description;
        TextView added;
        TextView due;
        TextView file;
        TextView cat_id;
        TextView course_id;
        TextView sec_id;
        Button view_file;
        Button add_file;

        public MyViewHolder(final View itemView) {
            super(itemView);
            ida = itemView.findViewById(R.id.ida);
            title = itemView.findViewById(R.id.title);
            description = itemView.findViewById(R.id.description);
            added = itemView.findViewById(R.id.added_date);
            due = itemView.findViewById(R.id.due_date);
            file = itemView.findViewById(R.id.file);
            cat_id = itemView.findViewById(R.id.category_id);
            course_id = itemView.findViewById(R.id.course_id);
            sec_id = itemView.findViewById(R.id.section_id);
            view_file = itemView.findViewById(R.id.view_file);
            add_file = itemView.findViewById(R.id.add_file);
        }
    }
}
