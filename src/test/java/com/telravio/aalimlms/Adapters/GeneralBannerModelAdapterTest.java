package com.telravio.aalimlms.Adapters;

import static com.telravio.aalimlms.Fragments.DashFragmentTest.find;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.telravio.aalimlms.Activities.MainActivity;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GeneralBannerModelAdapterTest extends ServerTest {

    @Test
    public void theCoursesTabShowsTheBanners() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        View banners = a.findViewById(R.id.recyclerViewForBanners);
        waitFor(() -> find(banners, "Admissions open") != null);
        assertNotNull(find(banners, "The Class 10 batch starts in June."));
    }
}
