/*
 * Stand-in for Google's mobile ads SDK, which is not served here: an ad service, not rebuilt. See
 * README.md. Only the members the project calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/** A banner: a plain box of the banner's height. */
public class AdView extends View {

    private int height;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(52, 168, 83));
    }

    public void setAdSize(AdSize size) {
        height = (int) (size.heightDp * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /** The box is the same whatever the ad unit. */
    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Fetches nothing and tells no listener, unlike the SDK, which requests an ad.
     */
    public void loadAd(AdRequest request) {
    }
}
