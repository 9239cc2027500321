/*
 * Opens the two player screens, PlayVideoActivity and PlayVideoActivity1, with the same four
 * intent extras that VideoAdapter puts on a tap. It checks what each screen plays, how a tap on a
 * playlist row plays the item again, how rotation switches full screen and the ad containers, and
 * which screen shows banners. The player view is read as a TextView whose text collects what the
 * player was told, such as the video id or "full screen". An item of type "web" is expected in the
 * WebView, and an item of type "youtube" in the player.
 */
package com.pelvavio.actionhollywoodmovie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvavio.actionhollywoodmovie.view.MainActivity;
import com.pelvavio.actionhollywoodmovie.view.PlayVideoActivity;
import com.pelvavio.actionhollywoodmovie.view.PlayVideoActivity1;
import com.pelvavio.actionhollywoodmovie.view.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** The player screens, with the YouTube player and ad stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PlayVideoActivityTest extends AppTest {

    /**
     * This only builds the controller; the caller picks which lifecycle steps to run, which the
     * rotation test needs in order to change the configuration between create and start.
     */
    private static <T extends Activity> ActivityController<T> open(Class<T> type, String id, String videoType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("PLAYLIST_ID", id)
                .putExtra("PLAYLIST_NAME", "Iron Convoy")
                .putExtra("PLAYLIST_IMAGE", "https://i.ytimg.com/vi/" + id + "/hqdefault.jpg")
                .putExtra("PLAYLIST_TYPE", videoType);
        return Robolectric.buildActivity(type, intent);
    }

    /** The player screen, once its player is initialized: setup runs the main looper, which reports it. */
    private static <T extends Activity> ActivityController<T> play(Class<T> type, String id, String videoType) {
        return open(type, id, videoType).setup();
    }

    private static TextView player(Activity activity) {
        return activity.findViewById(R.id.youtube_player_view);
    }

    private static void tapPlaylistRow(Activity activity) throws InterruptedException {
        RecyclerView playlist = activity.findViewById(R.id.fra_property_recycleview);
        waitFor(() -> playlist.getChildCount() > 0);
        View row = playlist.getChildAt(0);
        // This is the middle of the first row, in the list's own coordinates, which is what
        // dispatchTouchEvent on the list expects.
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and then an up at the same point 50 ms later, with no move between them, which a
        // GestureDetector reads as a single tap.
        playlist.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        playlist.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void homeRowTapPlaysThatVideo() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Row index 2 of the first page by date is Iron Convoy, so the started intent must carry
        // that title.
        loaded(main, HomeFragment.class).getChildAt(2).performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Iron Convoy - Full Action Movie", intent.getStringExtra("PLAYLIST_NAME"));
        assertEquals("youtube", intent.getStringExtra("PLAYLIST_TYPE"));
        // The player is built from the very intent the row tap started, so it plays the id that
        // VideoAdapter put in that intent.
        PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup().get();
        waitFor(() -> player(player).getText().toString().contains("aHm0Kx1Qe03"));
    }

    @Test
    public void playlistRowTapCuesYoutubeItem() throws Exception {
        PlayVideoActivity activity = play(PlayVideoActivity.class, "aHm0Kx1Qe03", "youtube").get();
        // Emptying the text first means that an id found later was written by the tap, not left
        // over from start-up.
        player(activity).setText("");
        tapPlaylistRow(activity);
        assertTrue(player(activity).getText().toString().contains("aHm0Kx1Qe03"));
        assertEquals(View.VISIBLE, player(activity).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.webView).getVisibility());
    }

    @Test
    public void webItemLoadsInWebViewAtStartAndOnPlaylistRowTap() throws Exception {
        String url = "https://movies.example/iron-convoy";
        // Both player classes must handle a web item the same way.
        for (Class<? extends Activity> type : Arrays.asList(PlayVideoActivity.class, PlayVideoActivity1.class)) {
            Activity activity = play(type, url, "web").get();
            WebView webView = activity.findViewById(R.id.webView);
            assertEquals(url, shadowOf(webView).getLastLoadedUrl());
            assertEquals(View.VISIBLE, webView.getVisibility());
            assertEquals(View.GONE, player(activity).getVisibility());

            // Loading a blank page first changes the last loaded url, so the check after the tap
            // shows the tap loaded the item again.
            webView.loadUrl("about:blank");
            tapPlaylistRow(activity);
            assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        }
    }

    @Test
    public void landscapeHidesAdsAndGoesFullScreenPortraitRestores() throws Exception {
        ActivityController<PlayVideoActivity> controller = play(PlayVideoActivity.class, "aHm0Kx1Qe03", "youtube");
        PlayVideoActivity activity = controller.get();

        // The test keeps using the activity it fetched before the change, so it relies on that
        // same instance receiving the new configuration.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(View.GONE, activity.findViewById(R.id.adContainer1).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.adContainer2).getVisibility());
        assertTrue(player(activity).getText().toString().contains("full screen"));

        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adContainer1).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adContainer2).getVisibility());
        assertFalse(player(activity).getText().toString().contains("full screen"));
    }

    @Test
    public void rotationBeforeThePlayerIsReadyGoesFullScreenOnceReady() throws Exception {
        for (Class<? extends Activity> type : Arrays.asList(PlayVideoActivity.class, PlayVideoActivity1.class)) {
            // Only create runs here, so the player is not ready yet when the landscape change
            // arrives.
            ActivityController<? extends Activity> controller = open(type, "aHm0Kx1Qe03", "youtube").create();
            Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
            landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
            controller.configurationChange(landscape);
            // The rest of the lifecycle runs after the change, and full screen must then be
            // applied once the player reports ready.
            controller.start().postCreate(null).resume().visible();
            idle();
            assertTrue(player(controller.get()).getText().toString().contains("full screen"));
        }
    }

    @Test
    public void bannersShowInBothContainers() throws Exception {
        PlayVideoActivity activity = play(PlayVideoActivity.class, "aHm0Kx1Qe03", "youtube").get();
        for (int id : new int[]{R.id.adContainer1, R.id.adContainer2}) {
            LinearLayout container = activity.findViewById(id);
            // Each container is waited on until it holds exactly one child view, the banner.
            waitFor(() -> container.getChildCount() == 1);
            assertEquals(View.VISIBLE, container.getVisibility());
            assertEquals("Ad", ((TextView) container.getChildAt(0)).getText().toString());
        }
    }

    @Test
    public void playVideoActivity1PlaysWithoutAds() throws Exception {
        PlayVideoActivity1 activity = play(PlayVideoActivity1.class, "aHm0Kx1Qe03", "youtube").get();
        // The looper runs for a while so that a late banner would have time to arrive before the
        // containers are checked for being empty.
        idle();
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.adContainer1)).getChildCount());
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.adContainer2)).getChildCount());
    }
}
