/*
 * Supplies the lesson tab fragments to a ViewPager. Position 0 gets FragmentTwo with the second
 * JSON array, and position 1 gets FragmentOne with the first. The page count comes from the
 * caller, while getItem builds fragments only for positions 0 and 1.
 */
package com.telravio.aalimlms.Activities;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.telravio.aalimlms.tasksncontents.FragmentOne;
import com.telravio.aalimlms.tasksncontents.FragmentTwo;

import org.json.JSONArray;

// pager adapter for the lesson tabs

public class ViewPagerAdapter_LessonActivity_indi extends FragmentStatePagerAdapter {
    int mNumOfTabs;
   JSONArray ja_one,ja_two;

    /**
     * behavior is passed straight to FragmentStatePagerAdapter and selects its fragment lifecycle
     * mode.
     */
    public ViewPagerAdapter_LessonActivity_indi(FragmentManager fm, int NumOfTabs, int behavior, JSONArray jaOne, JSONArray jaTwo)
    {
        super(fm,behavior);
        this.mNumOfTabs=NumOfTabs;
        this.ja_one=jaOne;
        this.ja_two=jaTwo;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position)
        {
            // The order is crossed: the first tab shows ja_two and the second shows ja_one.
            case 0:
                return new FragmentTwo(ja_two);
            case 1:
                return new FragmentOne(ja_one);

            default:
                return null;
        }

    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
