// Stand-in for the IronSource mediation SDK, which no package registry serves (see README).
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;

import com.ironsource.mediationsdk.sdk.InterstitialListener;

/**
 * Stand-in for the ad SDK's entry point. This host has no advertiser id. Banners load at once as
 * plain blocks; an interstitial loaded after init is ready at once, and showing it shows nothing.
 */
public class IronSource {

    private static InterstitialListener interstitialListener;
    private static boolean initialized;
    private static boolean interstitialReady;

    public static String getAdvertiserId(Context context) {
        // Always null here; the real SDK returns the device's advertising id.
        return null;
    }

    public static void shouldTrackNetworkState(Context context, boolean track) {
    }

    public static void setUserId(String userId) {
    }

    public static void init(Activity activity, String appKey) {
        initialized = true;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        interstitialReady = initialized;
        if (interstitialReady && interstitialListener != null) {
            interstitialListener.onInterstitialAdReady();
        }
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial() {
        interstitialReady = false;
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        banner.load();
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
