/*
 * Backs the requirements tab: it inflates its layout and fills a list with the requirement strings
 * of the CourseDetails passed to the constructor.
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
 * The "Requirements" tab of the course details: one row per requirement of the CourseDetails it is built with.
 */
public class CourseRequirementFragment extends Fragment {

    //  widgets
    ListView listViewForRequirements;

    //    vars
    private final CourseDetails mCourseDetails;

    /**
     * The details object is stored by reference, and its requirements list is read each time
     * onCreateView runs.
     */
    public CourseRequirementFragment(CourseDetails courseDetails) {
        mCourseDetails = courseDetails;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves attaching the view to the fragment manager.
        View parentView = inflater.inflate(R.layout.fragment_course_requirement, container, false);

        listViewForRequirements = parentView.findViewById(R.id.listViewForRequirements);
        // The adapter shows each requirement string as one row of the platform's
        // simple_list_item_1 layout.
        listViewForRequirements.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, mCourseDetails.getRequirements()));

        return parentView;
    }
}
