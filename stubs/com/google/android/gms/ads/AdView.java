// Stand-in for the Google Mobile Ads SDK, which this build does not have: a plain view that shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /**
     * Does nothing here, unlike the SDK, which fetches and shows an ad.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
