// Stand-in for the YouTube Android Player API, which no package registry serves (see README).
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Stand-in: the activity that hosts a YouTubePlayerView.
 */
public class YouTubeBaseActivity extends Activity {
}
