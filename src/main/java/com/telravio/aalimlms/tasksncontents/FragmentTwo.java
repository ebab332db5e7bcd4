/*
 * Shows a list of contents from a JSON array, falling back to a "No Contents" placeholder when the
 * array is empty or unreadable. The constructor stores the array as a string argument, and
 * onCreateView parses it back and checks whether it is empty. For a non-empty array, populate_data
 * turns each "index"/"text" object into a MyModel and hands the list to MyAdapter_contents. It
 * inflates fragment_contents and uses mContext, which onAttach sets before onCreateView runs.
 */
package com.telravio.aalimlms.tasksncontents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telravio.aalimlms.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentTwo extends Fragment {
    public View view;
    RecyclerView recyclerView;
    MyAdapter_contents adapter;
    RelativeLayout no_dataPlaceHolder;
    TextView no_data_text;
    Context mContext;
    /**
     * Default empty array, so without arguments the placeholder is what appears.
     */
    JSONArray jsonArray = new JSONArray();

    public FragmentTwo(){
    }

    /**
     * The array also goes into the arguments, which the system keeps when it re-creates the
     * fragment through the empty constructor; onCreateView reads it back from there.
     */
    public FragmentTwo(JSONArray jsonArray){
        this.jsonArray = new JSONArray();
        this.jsonArray = jsonArray;
        Bundle args = new Bundle();
        args.putString("jsonArray", String.valueOf(jsonArray));
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        view = inflater.inflate(R.layout.fragment_contents, container, false);

        recyclerView = view.findViewById(R.id.recyclerView);
        no_dataPlaceHolder = view.findViewById(R.id.nodataPlaceHolder);
        no_data_text = view.findViewById(R.id.no_data_text);

        // Show the placeholder when there are no contents, otherwise fill the list
        try {
            // Parsed arguments replace the field; a parse failure is only printed, leaving the
            // list and placeholder as the layout declares them.
            if (getArguments() != null) jsonArray = new JSONArray(getArguments().getString("jsonArray"));
            if (jsonArray.toString().equals("[]")) {
                recyclerView.setVisibility(View.GONE);
                no_dataPlaceHolder.setVisibility(View.VISIBLE);
                no_data_text.setText("No Contents");
            } else {
                populate_data(jsonArray);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * getString throws when an element is not an object or lacks "index" or "text"; the catch then
     * hides the list entirely rather than showing the rows read before the failure. Example: two
     * valid objects give two rows, each with sl_no from "index" and item from "text".
     */
    private void populate_data(JSONArray jsonArray_sub) {
        ArrayList<MyModel> dataModelArrayList_sub = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray_sub.length(); i++) {
                JSONObject jsonObject = jsonArray_sub.getJSONObject(i);
                MyModel dataModel = new MyModel();
                dataModel.setSl_no(jsonObject.getString("index"));
                dataModel.setItem(jsonObject.getString("text"));
                dataModelArrayList_sub.add(dataModel);
            }
            adapter = new MyAdapter_contents(mContext, dataModelArrayList_sub);
            recyclerView.setAdapter(adapter);
            // Vertical and not reversed, so on-screen order follows array order.
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            recyclerView.setVisibility(View.VISIBLE);
            no_dataPlaceHolder.setVisibility(View.GONE);
        }catch (Exception e){
            Log.e("Exception", "----->" + e.toString());
            recyclerView.setVisibility(View.GONE);
            no_dataPlaceHolder.setVisibility(View.VISIBLE);
            no_data_text.setText("No Contents");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set here because populate_data, called later from onCreateView, passes it to the adapter
        // and layout manager.
        mContext = context;
    }
}
