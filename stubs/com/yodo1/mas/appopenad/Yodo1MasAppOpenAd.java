// Stand-in for the Yodo1 MAS ad SDK, which no registry here serves: only the members adsManager calls.
// It answers as an ad network with no ads: nothing ever loads, and a load request brings no callback.
package com.yodo1.mas.appopenad;

import android.app.Activity;

import com.yodo1.mas.error.Yodo1MasError;

public class Yodo1MasAppOpenAd {
    private static final Yodo1MasAppOpenAd INSTANCE = new Yodo1MasAppOpenAd();
    private Yodo1MasAppOpenAdListener listener;

    public static Yodo1MasAppOpenAd getInstance() {
        return INSTANCE;
    }

    public void setAdListener(Yodo1MasAppOpenAdListener listener) {
        this.listener = listener;
    }

    /** No ad is ever filled. */
    public boolean isLoaded() {
        return false;
    }

    /** The request is taken, and no ad and no callback come of it. */
    public void loadAd(Activity activity) {
    }

    /** With no ad loaded, showing fails to open. */
    public void showAd(Activity activity) {
        if (listener != null) listener.onAppOpenAdFailedToOpen(this, new Yodo1MasError("No ad is loaded"));
    }
}
