/*
 * Turns one JSON array of exams into a vertical list backed by MyAdapter_upcoming. The
 * two-argument constructor writes the array into the arguments as a string and onCreateView reads
 * it back, so the list survives recreation through the empty constructor. populate_data relies on
 * the context from onAttach, which the lifecycle calls before onCreateView.
 */
package com.telravio.aalimlms.ExamsTab;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telravio.aalimlms.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentTwo extends Fragment {
    Context mContext;
    RecyclerView recyclerView;
    MyAdapter_upcoming adapter;
    RelativeLayout no_dataPlaceHolder;
    JSONArray jsonArray = new JSONArray();
    public View view;
    SwipeRefreshLayout srl;


    /**
     * Needed so the framework can recreate the fragment; a fragment made this way reads its array
     * back from the arguments the system kept.
     */
    public FragmentTwo() {
    }

    public FragmentTwo(SwipeRefreshLayout refreshLayout, JSONArray ja) {
        jsonArray = new JSONArray();
        jsonArray = ja;
        srl = refreshLayout;
        Bundle args = new Bundle();
        // Storing String.valueOf(ja) means a null array becomes "null"; parsing that in
        // onCreateView throws, and the exception is only printed.
        args.putString("jsonArray", String.valueOf(ja));
        setArguments(args);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_exam_upcoming, container, false);

        recyclerView = view.findViewById(R.id.recyclerView);
        no_dataPlaceHolder = view.findViewById(R.id.nodataPlaceHolder);

        try {
            if (getArguments() != null) jsonArray = new JSONArray(getArguments().getString("jsonArray"));
            // The "[]" check catches an array with no entries and shows the placeholder.
            if (jsonArray.toString().equals("[]")) {
                recyclerView.setVisibility(View.GONE);
                no_dataPlaceHolder.setVisibility(View.VISIBLE);
            } else populate_data(jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    // update recycler view
    private void populate_data(JSONArray jsonArray) {
        ArrayList<MyModel_exam> examList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);
                MyModel_exam exam = new MyModel_exam();

                // Every field is read with getString, so any element lacking one of the five keys
                // throws. For example, {"id":"7","title":"T","exam_date":"x","duration":"y"} has
                // no status and hides the whole list.
                exam.setId(jsonObject.getString("id"));
                exam.setTitle(jsonObject.getString("title"));
                exam.setExam_date(jsonObject.getString("exam_date"));
                exam.setDuration(jsonObject.getString("duration"));
                exam.setStatus(jsonObject.getString("status"));

                examList.add(exam);
            }

            // create the adapter
            adapter = new MyAdapter_upcoming(mContext, examList);

            // attach adapter to the recycler view
            recyclerView.setAdapter(adapter);

            // The vertical, non-reversed layout manager is attached after the adapter; the list
            // lays out nothing until one is set.
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));

            recyclerView.setVisibility(View.VISIBLE);
            no_dataPlaceHolder.setVisibility(View.GONE);
        } catch (Exception e) {
            Log.e("Exception", "----->" + e.toString());
            recyclerView.setVisibility(View.GONE);
            no_dataPlaceHolder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // populate_data passes this context to the adapter.
        mContext = context;
    }
}
