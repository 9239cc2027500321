// Stand-in for the YouTube Android Player API, which no package registry serves (see README).
package com.google.android.youtube.player;

/**
 * Stand-in: the player that a YouTubePlayerView hands to its OnInitializedListener.
 */
public interface YouTubePlayer {

    void cueVideo(String videoId);

    void setFullscreen(boolean fullscreen);

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
