// Stand-in for the Yodo1 MAS ad SDK, which no registry here serves: only the members adsManager calls.
// It answers as an ad network with no ads: nothing ever loads, and a load request brings no callback.
package com.yodo1.mas.nativeads;

import com.yodo1.mas.error.Yodo1MasError;

public interface Yodo1MasNativeAdListener {
    void onNativeAdLoaded(Yodo1MasNativeAdView view);

    void onNativeAdFailedToLoad(Yodo1MasNativeAdView view, Yodo1MasError error);
}
