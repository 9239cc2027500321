package com.pelvavio.actionhollywoodmovie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelvavio.actionhollywoodmovie.view.MainActivity;
import com.pelvavio.actionhollywoodmovie.view.fragment.HomeFragment;
import com.pelvavio.actionhollywoodmovie.view.fragment.SearchFragment;
import com.pelvavio.actionhollywoodmovie.view.fragment.tab.CompleteTabFragment;
import com.pelvavio.actionhollywoodmovie.view.fragment.tab.LatestTabFragment;
import com.pelvavio.actionhollywoodmovie.view.fragment.tab.PopularTabFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The lists of the main screen, against the YouTube Data API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    /** The first page by date: ten videos less the private and the deleted one. */
    private static final List<String> FIRST_PAGE_BY_DATE = Arrays.asList(
            "Steel Horizon - Full Action Movie",
            "Night Strike - Full Action Movie",
            "Iron Convoy - Full Action Movie",
            "Blackout Protocol - Full Action Movie",
            "Night Strike 2: Retaliation - Full Action Movie",
            "Midnight Run Ops - Full Action Movie",
            "Strike Force Omega - Full Action Movie",
            "Desert Fury - Full Action Movie");

    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    @Test
    public void homeShowsFirstPageByDateAndLoadsTheNextOnScroll() throws Exception {
        RecyclerView home = loaded(activity, HomeFragment.class);
        assertEquals("Home", activity.getSupportActionBar().getTitle());
        assertEquals(FIRST_PAGE_BY_DATE, titles(home));

        home.scrollBy(0, 10000);
        waitFor(() -> home.getAdapter().getItemCount() > 8);
        List<String> titles = titles(home);
        assertEquals(18, titles.size());
        assertEquals("Skyfall Breach - Full Action Movie", titles.get(8));
    }

    @Test
    public void failedPageStopsPaging() throws Exception {
        RecyclerView home = loaded(activity, HomeFragment.class);
        for (int size : new int[]{18, 23}) {
            home.scrollBy(0, 10000);
            waitFor(() -> home.getAdapter().getItemCount() == size);
        }
        // The last page has no next-page token, so the next one asks for the token "null": 400.
        home.scrollBy(0, 10000);
        waitFor(() -> server.requests.get(server.requests.size() - 1).endsWith("pageToken=null"));
        int requests = server.requests.size();
        idle();
        home.scrollBy(0, -500);
        home.scrollBy(0, 10000);
        idle();
        assertEquals(requests, server.requests.size());
        assertEquals(23, home.getAdapter().getItemCount());
    }

    @Test
    public void latestIsByDate() throws Exception {
        assertEquals(FIRST_PAGE_BY_DATE, titles(loaded(activity, LatestTabFragment.class)));
    }

    @Test
    public void popularIsByViews() throws Exception {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        List<String> titles = titles(loaded(activity, PopularTabFragment.class));
        assertEquals(10, titles.size());
        assertEquals(Arrays.asList("Skyfall Breach - Full Action Movie",
                "Night Strike 2: Retaliation - Full Action Movie",
                "Thunder Road Heist - Full Action Movie"), titles.subList(0, 3));
        assertEquals("Wolf Squad - Full Action Movie", titles.get(9));
    }

    @Test
    public void completedStaysEmpty() throws Exception {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(3);
        idle();
        assertEquals(0, list(activity, CompleteTabFragment.class).getAdapter().getItemCount());
    }

    @Test
    public void searchShowsTitlesHoldingTheWholeTermUntilBack() throws Exception {
        loaded(activity, HomeFragment.class);
        // The stand-in answers every title with "night" or "strike"; the app keeps the whole term.
        find(activity.getWindow().getDecorView(), SearchView.class).setQuery("NIGHT strike", true);
        RecyclerView results = loaded(activity, SearchFragment.class);
        assertEquals(Arrays.asList("Night Strike - Full Action Movie",
                "Night Strike 2: Retaliation - Full Action Movie"), titles(results));

        activity.onBackPressed();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.container));
    }
}
