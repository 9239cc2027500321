// Stand-in for the IronSource mediation SDK, which no package registry serves (see README).
package com.ironsource.mediationsdk;

/**
 * Stand-in: a banner's size. The stand-in banner takes the width of its container.
 */
public class ISBannerSize {

    public static final ISBannerSize BANNER = new ISBannerSize();

    private ISBannerSize() {
    }
}
