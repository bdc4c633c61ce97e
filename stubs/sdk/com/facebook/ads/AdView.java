/*
 * Stand-in for Facebook's Audience Network SDK, which is not served here: an ad service, not
 * rebuilt. See README.md. Only the members the project calls.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * A banner: a plain box of the banner's height. A load answers later on the main looper: loaded
 * for a placement id of the network's form, else no fill.
 */
public class AdView extends View implements Ad {

    private final String placementId;
    private final int height;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.placementId = placementId;
        setBackgroundColor(Color.rgb(59, 89, 152));
        height = (int) (size.heightDp * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AudienceNetworkAds.later(() -> {
            if (listener == null) {
                return;
            }
            if (AudienceNetworkAds.fills(placementId)) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, AdError.NO_FILL);
            }
        });
    }

    /**
     * Only drops the listener, so a pending load answers nobody; the SDK's destroy also frees the
     * ad's resources.
     */
    public void destroy() {
        listener = null;
    }
}
