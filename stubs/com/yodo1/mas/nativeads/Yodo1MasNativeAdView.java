// Stand-in for the Yodo1 MAS ad SDK, which no registry here serves: only the members adsManager calls.
// It answers as an ad network with no ads: nothing ever loads, and a load request brings no callback.
package com.yodo1.mas.nativeads;

import android.content.Context;
import android.view.View;

public class Yodo1MasNativeAdView extends View {
    public Yodo1MasNativeAdView(Context context) {
        super(context);
    }

    /** No ad comes, so the listener is never called. */
    public void setAdListener(Yodo1MasNativeAdListener listener) {
    }

    /** The request is taken, and no ad and no callback come of it. */
    public void loadAd() {
    }
}
