// Stand-in for the Google Mobile Ads SDK, which this build does not have: a banner size that sizes nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    /**
     * The width is ignored here; the SDK sizes the banner from it.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
