/*
 * Lists the plain files in the app's download folder in a one-column grid. get_downloads rebuilds
 * mDownloads from disk every time it runs: once at start, and again whenever the adapter calls
 * back through refresh_list. It closes the screen when the folder holds no files. Subfolders are
 * skipped, so only files become rows.
 */
package com.telravio.aalimlms.Activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telravio.aalimlms.Adapters.DownVdoAdapter;
import com.telravio.aalimlms.Models.DownLoadedVideo;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.Utils.Utils;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the files downloaded into the app's download folder (Utils.getRootDirPath). A row shares
 * its file; deleting one calls refresh(), which reads the folder again.
 */
public class DownLoadListActivity extends AppCompatActivity {

    /** Called by DownVdoAdapter after it deleted a file. */
    public interface refresh_list {
        void refresh();
    }

    private ArrayList<DownLoadedVideo> mDownloads = new ArrayList<>();
    private RecyclerView recyclerViewForDownloads = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_load_list);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        recyclerViewForDownloads = findViewById(R.id.recyclerViewForDownloads);
        get_downloads();
    }

    /** Reads the download folder into a new list, one row per file. */
    private void get_downloads() {
        // A new list on each run, so a refresh after a deletion never repeats stale rows; the
        // adapter is rebuilt around it.
        mDownloads = new ArrayList<>();
        try {
            // listFiles returns null when the folder is missing or unreadable. The null check
            // makes that case end the same way as an empty folder.
            File[] files = new File(Utils.getRootDirPath(getApplicationContext())).listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile()) {
                        // The first field is a 1-based serial taken from the list size before
                        // adding, so the first file gets "1" and the second "2". The order is
                        // whatever listFiles returns, which is not sorted.
                        mDownloads.add(new DownLoadedVideo("" + (mDownloads.size() + 1), file.getName(), file.getPath()));
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Exception dirPath-->", e.toString());
        }
        // With zero files, whether at start or after the last one is deleted, the screen shows a
        // toast and finishes.
        if (mDownloads.size() >= 1) {
            initDownloadRecyclerView();
        } else {
            Toast.makeText(DownLoadListActivity.this, "No downloads..", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void initDownloadRecyclerView() {
        // The adapter gets the application context plus the activity itself. Its callback reloads
        // the folder, and that reload replaces this adapter.
        DownVdoAdapter downVdoAdapter = new DownVdoAdapter(getApplicationContext(), mDownloads, new refresh_list() {
            @Override
            public void refresh() {
                get_downloads();
            }
        }, DownLoadListActivity.this);
        recyclerViewForDownloads.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        recyclerViewForDownloads.setAdapter(downVdoAdapter);
    }

    /** Go to prev activity  */
    public void handleBackButton(View view) {
        super.onBackPressed();
    }
}
