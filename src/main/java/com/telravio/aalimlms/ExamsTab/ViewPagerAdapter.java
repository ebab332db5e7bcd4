package com.telravio.aalimlms.ExamsTab;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.json.JSONArray;

// pager adapter for the quiz tabs: active, upcoming and completed

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * getCount returns this as given; ExamTabActivity adds one tab, so only the active list is
     * built.
     */
    int mNumOfTabs;
    /**
     * The same SwipeRefreshLayout is handed to every tab fragment.
     */
    SwipeRefreshLayout srl;
    JSONArray ja_one, ja_two, ja_three;

    public ViewPagerAdapter(FragmentManager fm, int NumOfTabs, int behavior, SwipeRefreshLayout srl, JSONArray jaOne, JSONArray jaTwo, JSONArray jaThree)
    {
        // behavior chooses which of the pager's fragments get resumed.
        super(fm,behavior);
        this.mNumOfTabs=NumOfTabs;
        this.srl=srl;
        this.ja_one=jaOne;
        this.ja_two=jaTwo;
        this.ja_three=jaThree;
    }

    /**
     * getCount must stay at 3 or below: any other position returns null. Each call builds a new
     * fragment from its array.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position)
        {
            case 0:
                return new FragmentOne(srl, ja_one);
            case 1:
                return new FragmentTwo(srl, ja_two);
            case 2:
                return new FragmentThree(srl, ja_three);

            default:
                return null;
        }

    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
