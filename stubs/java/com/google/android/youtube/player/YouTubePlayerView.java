// Stand-in for the YouTube Android Player API, which no package registry serves (see README).
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the on-device player: it plays nothing and shows as text the id of the video that
 * is cued and whether the player is full screen.
 */
public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {

    private String videoId = "";
    private boolean fullscreen;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }

    /** Reports success later on the main thread, as the real player's initialization is asynchronous. */
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        // developerKey is ignored and success always follows, unlike the real player, which checks
        // the key and can report failure.
        final YouTubePlayer player = new YouTubePlayer() {
            @Override
            public void cueVideo(String id) {
                videoId = id;
                show();
            }

            @Override
            public void setFullscreen(boolean on) {
                fullscreen = on;
                show();
            }
        };
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, player, false);
            }
        });
    }

    private void show() {
        setText("YouTube video " + videoId + (fullscreen ? "\n(full screen)" : ""));
    }
}
