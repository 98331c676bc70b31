// Stand-in for the Yodo1 MAS ad SDK, which no registry here serves: only the members adsManager calls.
// It answers as an ad network with no ads: nothing ever loads, and a load request brings no callback.
package com.yodo1.mas.banner;

import android.content.Context;
import android.view.View;

public class Yodo1MasBannerAdView extends View {
    public Yodo1MasBannerAdView(Context context) {
        super(context);
    }

    /** No ad comes, so neither the size nor the listener is ever used. */
    public void setAdSize(Yodo1MasBannerAdSize adSize) {
    }

    public void setAdListener(Yodo1MasBannerAdListener listener) {
    }

    /** The request is taken, and no ad and no callback come of it. */
    public void loadAd() {
    }

    public void destroy() {
    }
}
