/*
 * Supplies the two pages of a course-details pager: outcomes at position 0 and requirements at
 * position 1. Both pages are built from the CourseDetails given to the constructor. getCount fixes
 * the page count at 2, and any other position yields null from getItem and getPageTitle.
 */
package com.telravio.aalimlms.Adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telravio.aalimlms.Fragments.CourseOutcomeFragment;
import com.telravio.aalimlms.Fragments.CourseRequirementFragment;
import com.telravio.aalimlms.Models.CourseDetails;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    private int mCurrentPosition;
    private CourseDetails mCourseDetails;

    public ViewPagerAdapter(FragmentManager fragmentManager, CourseDetails courseDetails) {
        super(fragmentManager);
        this.mCourseDetails = courseDetails;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when no fragment exists yet for a position, so
        // this records the last page created, not necessarily the one shown.
        mCurrentPosition = position;
        switch (position) {
            case 0:
                return new CourseOutcomeFragment(mCourseDetails);
            case 1:
                return new CourseRequirementFragment(mCourseDetails);
        }
        return null;
    }

    @Override
    public int getCount() {
        // Must stay in step with the cases in getItem and getPageTitle, which return null for any
        // index of 2 or more.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "Outcomes";
            case 1:
                return "Requirements";
            default:
                return null;
        }
    }
}
