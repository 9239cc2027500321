// Stand-in for the IronSource mediation SDK, which no package registry serves (see README).
package com.ironsource.mediationsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.ironsource.mediationsdk.sdk.BannerListener;

/**
 * Stand-in: a banner's view. Once loaded it is a plain block showing the word "Ad".
 */
public class IronSourceBannerLayout extends TextView {

    private BannerListener listener;

    IronSourceBannerLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    void load() {
        setText("Ad");
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
        // Called synchronously here, unlike the real SDK's network load.
        if (listener != null) {
            listener.onBannerAdLoaded();
        }
    }
}
