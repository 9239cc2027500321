// Stand-in for the YouTube Android Player API, which no package registry serves (see README).
package com.google.android.youtube.player;

/**
 * Stand-in: why a player failed to initialize. The stand-in player never fails.
 */
public enum YouTubeInitializationResult {
}
