/*
 * Lists downloaded files as rows that show an id and a file name, and handles two taps per row.
 * Tapping a row hands the file to a share chooser through a FileProvider content URI. Tapping the
 * delete icon asks for confirmation, deletes the file, shows whether it is gone and then calls the
 * refresh callback that the owning screen passed in. The adapter reads the caller's list directly,
 * and the stored activity is what starts the chooser.
 */
package com.telravio.aalimlms.Adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.telravio.aalimlms.Activities.DownLoadListActivity;
import com.telravio.aalimlms.Models.DownLoadedVideo;
import com.telravio.aalimlms.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class DownVdoAdapter extends RecyclerView.Adapter<DownVdoAdapter.ViewHolder> implements Serializable {
    private static final String TAG = "NotiAdapter";
    /**
     * The constructor replaces this empty list with the caller's list object itself, not a copy,
     * so the rows follow whatever that list holds when they are bound.
     */
    private ArrayList<DownLoadedVideo> mVideos = new ArrayList<>();
    private final Context mContext;
    Activity activity;
    /**
     * Called after every confirmed delete attempt so the owning screen can rebuild its list; the
     * adapter never removes entries from its list on its own.
     */
    DownLoadListActivity.refresh_list refresh_list_items;

    public DownVdoAdapter(Context mContext, ArrayList<DownLoadedVideo> videos, DownLoadListActivity.refresh_list refresh_list_items, Activity activity) {
        mVideos = videos;
        this.mContext = mContext;
        this.refresh_list_items = refresh_list_items;
        this.activity = activity;
    }

    @NonNull
    @Override
    public DownVdoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.down_vdo_list_cell, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DownVdoAdapter.ViewHolder holder, int position) {
        // The listeners below capture this row's video at bind time, and each bind sets fresh
        // listeners, so a recycled holder always acts on the item it now shows.
        DownLoadedVideo video = mVideos.get(position);
        holder.vdo_id.setText(video.getVdo_id());
        holder.vdo_name.setText(video.getVdo_file_name());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp(v.getContext(), video.getVdo_path());
            }
        });

        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The File is built before the dialog so that the Yes handler deletes the path
                    // of the row whose icon was tapped.
                    final File myFile = new File(video.getVdo_path());
                    AlertDialog alertDialog = new AlertDialog.Builder(v.getContext()).create();
                    alertDialog.setTitle("ALERT !!");
                    alertDialog.setMessage("Are you sure to delete the file :\n\n" + video.getVdo_file_name().trim() + "  ?");
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // The canonical form resolves the stored path before deleting. The
                                // boolean result is ignored, and the existence check below decides
                                // whether a second attempt is made.
                                myFile.getCanonicalFile().delete();
                                if (myFile.exists()) {
                                    // Second attempt: Context.deleteFile removes a file by name
                                    // from the app's private files directory, so only the last
                                    // part of the stored path is used here.
                                    mContext.deleteFile(myFile.getName());
                                }
                                // The refresh runs either way; the toast says whether the file
                                // is gone.
                                Toast.makeText(mContext, myFile.exists() ? "File not deleted.." : "File deleted successfully..", Toast.LENGTH_SHORT).show();
                                refresh_list_items.refresh();
                            } catch (Exception e) {
                                Log.e("Exce-->", e.toString());
                            }

                        }
                    });
                    alertDialog.show();
                } catch (Exception e) {
                    // A failure while building or showing the dialog is printed, and the tap has
                    // no other effect.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a send intent for the file at filePath, with its content URI taken from the app's
     * FileProvider authority. The chooser starts only when the file exists, so a tap on a missing
     * file does nothing visible.
     */
    public void shareApp(Context context, String filePath) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        File externalFile = new File(filePath);

        Uri uri = FileProvider.getUriForFile(
                mContext,
                "com.telravio.aalimlms.provider", externalFile);


        if (externalFile.exists()) {
            shareIntent.setType("application/pdf");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The read grant lets the app chosen in the chooser open the content URI without
            // needing access to the file path itself.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(shareIntent, ""));
        }
    }

    @Override
    public int getItemCount() {
        return mVideos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView vdo_id;
        TextView vdo_name;
        ImageView iv_delete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            vdo_id = itemView.findViewById(R.id.vdo_id);
            vdo_name = itemView.findViewById(R.id.vdo_name);
            iv_delete = itemView.findViewById(R.id.iv_delete);
        }
    }

}
