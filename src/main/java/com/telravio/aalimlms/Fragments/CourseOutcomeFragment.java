/*
 * Backs the outcomes tab: it inflates its layout and fills a list with the outcome strings of the
 * CourseDetails given to the constructor.
 */
package com.telravio.aalimlms.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telravio.aalimlms.Models.CourseDetails;
import com.telravio.aalimlms.R;

/**
 * The "Outcomes" tab of the course details: one row per outcome of the CourseDetails it is built with.
 */
public class CourseOutcomeFragment extends Fragment {

    //  widgets
    ListView listViewForOutcomes;

    //    vars
    private final CourseDetails mCourseDetails;

    /**
     * The details object is kept as handed in, and its outcomes are read only when the view is
     * created.
     */
    public CourseOutcomeFragment(CourseDetails courseDetails) {
        mCourseDetails = courseDetails;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View parentView = inflater.inflate(R.layout.fragment_course_outcome, container, false);

        listViewForOutcomes = parentView.findViewById(R.id.listViewForOutcomes);
        // Each outcome string becomes one row in the platform's single-line text item layout.
        listViewForOutcomes.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, mCourseDetails.getOutcomes()));

        return parentView;
    }
}
