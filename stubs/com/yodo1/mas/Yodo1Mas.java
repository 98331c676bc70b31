// Stand-in for the Yodo1 MAS ad SDK, which no registry here serves: only the members adsManager calls.
// It answers as an ad network with no ads: nothing ever loads, and a load request brings no callback.
package com.yodo1.mas;

import android.app.Activity;

import com.yodo1.mas.error.Yodo1MasError;

public class Yodo1Mas {
    private static final Yodo1Mas INSTANCE = new Yodo1Mas();

    public static Yodo1Mas getInstance() {
        return INSTANCE;
    }

    /** With no ad ever served, the privacy flag changes nothing. */
    public void setCOPPA(boolean coppa) {
    }

    /** With no ad ever served, the privacy flag changes nothing. */
    public void setGDPR(boolean gdpr) {
    }

    /** With no ad ever served, the privacy flag changes nothing. */
    public void setCCPA(boolean ccpa) {
    }

    /** There is no ad service to reach, so starting always fails. */
    public void initMas(Activity activity, String appKey, InitListener listener) {
        listener.onMasInitFailed(new Yodo1MasError("No ad service is available"));
    }

    public interface InitListener {
        void onMasInitSuccessful();

        void onMasInitFailed(Yodo1MasError error);
    }
}
