/*
 * Runs MainActivity under Robolectric against the YoutubeApiServer that AppTest starts, and checks
 * each tab's list, paging, recovery from failed requests, and search. Each test gets a fresh
 * activity, waits for rows with loaded, and reads every bound title, not only the visible ones,
 * with titles. The server's data fixes the page sizes: the first page by date shows 8 rows, the
 * second page adds 10 and the last adds 5.
 */
package com.pelvavio.actionhollywoodmovie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelvavio.actionhollywoodmovie.view.MainActivity;
import com.pelvavio.actionhollywoodmovie.view.fragment.HomeFragment;
import com.pelvavio.actionhollywoodmovie.view.fragment.SearchFragment;
import com.pelvavio.actionhollywoodmovie.view.fragment.tab.CompleteTabFragment;
import com.pelvavio.actionhollywoodmovie.view.fragment.tab.LatestTabFragment;
import com.pelvavio.actionhollywoodmovie.view.fragment.tab.PopularTabFragment;
import com.pnikosis.materialishprogress.ProgressWheel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import youtubeapi.YoutubeApiServer;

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

        // Scrolling far past the end brings the last row into view, which asks for the next page;
        // the wait ends once rows beyond the first 8 arrive.
        home.scrollBy(0, 10000);
        waitFor(() -> home.getAdapter().getItemCount() > 8);
        List<String> titles = titles(home);
        // The count is 8 from the first page plus a full page of 10, so index 8 is the first row
        // of the second page.
        assertEquals(18, titles.size());
        assertEquals("Skyfall Breach - Full Action Movie", titles.get(8));
    }

    @Test
    public void lastPageEndsPaging() throws Exception {
        RecyclerView home = loaded(activity, HomeFragment.class);
        // After the second page the count is 18 = 8 + 10, and after the last page it is 23 = 18 +
        // 5.
        for (int size : new int[]{18, 23}) {
            home.scrollBy(0, 10000);
            waitFor(() -> home.getAdapter().getItemCount() == size);
        }
        // The last page has no next-page token, so no further page is asked for.
        int requests = server.requests.size();
        // Scrolling up and back down reaches the end of the list again, the point where a next
        // page would be requested.
        home.scrollBy(0, -500);
        home.scrollBy(0, 10000);
        idle();
        assertEquals(requests, server.requests.size());
        assertEquals(23, home.getAdapter().getItemCount());
    }

    @Test
    public void failedPageStopsTheSpinnerAndLoadsOnTheNextScroll() throws Exception {
        RecyclerView home = loaded(activity, HomeFragment.class);
        // The port is kept because Constant reads the base address only once, when its class
        // loads; a server restarted on another port would not be reached.
        int port = server.getPort();
        server.stop();
        try {
            home.scrollBy(0, 10000);
            // A second activity opened while the server is down makes each tab's first page and a
            // search fail as well, not only Home's second page.
            MainActivity offline = Robolectric.setupActivity(MainActivity.class);
            find(offline.getWindow().getDecorView(), SearchView.class).setQuery("night", true);
            for (Class<? extends Fragment> type : Arrays.asList(HomeFragment.class, LatestTabFragment.class, SearchFragment.class)) {
                waitFor(() -> list(offline, type) != null);
                // The spinner is found beside the list, inside the list's parent view, and it must
                // stop after the failed request.
                ProgressWheel wheel = find((View) list(offline, type).getParent(), ProgressWheel.class);
                waitFor(() -> !wheel.isSpinning());
            }
        } finally {
            // Restarting the server in finally keeps the shared static server up for later tests,
            // even if an assertion here fails.
            server = new YoutubeApiServer(port);
        }
        home.scrollBy(0, -500);
        home.scrollBy(0, 10000);
        // The page that failed is requested again and now arrives, giving 8 + 10 = 18 rows.
        waitFor(() -> home.getAdapter().getItemCount() == 18);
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

        // A tab whose view was dropped for being two tabs away starts again from the first page.
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(0);
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Going to index 0 and back rebuilds the Popular view, which must show the same first page
        // again, neither empty nor with rows appended.
        assertEquals(titles, titles(loaded(activity, PopularTabFragment.class)));
    }

    @Test
    public void completedStaysEmpty() throws Exception {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(3);
        // There are no rows to wait for here, so the test runs the looper for a while and then
        // expects the list to be empty.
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

        // Back pops the search transaction, so R.id.container holds no fragment afterwards.
        activity.onBackPressed();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.container));
    }
}
