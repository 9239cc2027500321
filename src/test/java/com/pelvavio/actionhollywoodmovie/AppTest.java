package com.pelvavio.actionhollywoodmovie;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import youtubeapi.YoutubeApiServer;

/**
 * Starts the YouTube Data API stand-in once, points the app's Constant at it, and runs the main
 * looper for the app's callbacks.
 */
public abstract class AppTest {

    /**
     * One server per JVM. A test that stops it must start the new one on the same port, because
     * the base address is fixed when Constant loads.
     */
    protected static YoutubeApiServer server;

    static {
        try {
            // Port 0 lets the system pick a free port.
            server = new YoutubeApiServer(0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Must run before Constant loads. The static block runs when the first subclass loads,
        // ahead of any activity.
        System.setProperty("api.youtube.base", "http://127.0.0.1:" + server.getPort());
    }

    /** Runs the main looper until the condition holds, for ten seconds at the most. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A wall-clock deadline, since idling the shadow looper only advances its own clock.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // The sleep gives the network threads real time; idleFor then runs the main-looper
            // callbacks they posted, including ones delayed up to 10 ms.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Runs the main looper for a while, for what should not happen. */
    protected static void idle() throws InterruptedException {
        long end = System.currentTimeMillis() + 300;
        // Ends after about 300 ms of real time; the condition never holds sooner.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    protected static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // Depth-first in child order; the first match wins, and the view itself is checked before
        // its children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static RecyclerView list(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                // getView() is null for a fragment whose view is gone; find then returns null, so
                // loaded keeps waiting.
                return find(fragment.getView(), RecyclerView.class);
            }
        }
        return null;
    }

    /** The list of the activity's fragment of the given type, once it shows rows. */
    protected static RecyclerView loaded(FragmentActivity activity, Class<? extends Fragment> type) throws InterruptedException {
        RecyclerView[] list = new RecyclerView[1];
        // A one-element array, because a lambda cannot assign a local variable.
        waitFor(() -> (list[0] = list(activity, type)) != null && list[0].getChildCount() > 0);
        return list[0];
    }

    /** The titles of all the list's rows, on screen or not. */
    protected static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Fresh holders instead of the list's children, so rows off screen count too. View
            // type 0 suits both adapters, which ignore it.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            titles.add(((TextView) holder.itemView).getText().toString());
        }
        return titles;
    }
}
