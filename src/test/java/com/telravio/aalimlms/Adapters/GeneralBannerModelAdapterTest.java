/*
 * Tests GeneralBannerModelAdapter, first through the courses tab of MainActivity, where banner
 * titles and text show up in the banner list. The second test drives the adapter directly with two
 * banners, one with an image URL and one without. One holder is bound to the image row and at once
 * rebound to the row without an image, while a second holder stays on the image row. Once that
 * second holder shows a bitmap, the rebound holder must not have one.
 */
package com.telravio.aalimlms.Adapters;

import static com.telravio.aalimlms.Fragments.DashFragmentTest.find;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;

import com.telravio.aalimlms.Activities.MainActivity;
import com.telravio.aalimlms.Models.GeneralBannerModelRecycler;
import com.telravio.aalimlms.Network.Api;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

public class GeneralBannerModelAdapterTest extends ServerTest {

    @Test
    public void theCoursesTabShowsTheBanners() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        View banners = a.findViewById(R.id.recyclerViewForBanners);
        // The wait is limited to the banner list, so only loaded banner rows can satisfy it.
        waitFor(() -> find(banners, "Admissions open") != null);
        assertNotNull(find(banners, "The Class 10 batch starts in June."));
    }

    @Test
    public void aReboundRowDropsTheEarlierBannersImage() {
        ArrayList<GeneralBannerModelRecycler> banners = new ArrayList<>();
        // The first banner gets an image URL on the test server, and the second gets no image.
        for (String image : new String[]{Api.BASE_URL_PREFIX + "/media/course.png", ""}) {
            GeneralBannerModelRecycler banner = new GeneralBannerModelRecycler();
            banner.setImage(image);
            banners.add(banner);
        }
        GeneralBannerModelAdapter adapter = new GeneralBannerModelAdapter(context(), banners);
        // The FrameLayout only serves as the parent for inflation, and view type 0 is passed to
        // both holders.
        GeneralBannerModelAdapter.MyViewHolder rebound = adapter.onCreateViewHolder(new FrameLayout(context()), 0);
        GeneralBannerModelAdapter.MyViewHolder other = adapter.onCreateViewHolder(new FrameLayout(context()), 0);
        adapter.onBindViewHolder(rebound, 0);
        // other is bound to the same position, so its background turning into a bitmap shows when
        // that image has loaded.
        adapter.onBindViewHolder(other, 0);
        // rebound moves to the imageless row right after its first bind, with no wait in between.
        adapter.onBindViewHolder(rebound, 1);
        waitFor(() -> other.ll_bg.getBackground() instanceof BitmapDrawable);
        // Checked only after other shows the bitmap, so the load started for rebound's first bind
        // has had the same time to arrive.
        assertFalse(rebound.ll_bg.getBackground() instanceof BitmapDrawable);
    }
}
