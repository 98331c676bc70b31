// Stand-in for the Yodo1 MAS ad SDK, which no registry here serves: only the members adsManager calls.
// It answers as an ad network with no ads: nothing ever loads, and a load request brings no callback.
package com.yodo1.mas.interstitial;

import com.yodo1.mas.error.Yodo1MasError;

public interface Yodo1MasInterstitialAdListener {
    void onInterstitialAdLoaded(Yodo1MasInterstitialAd ad);

    void onInterstitialAdFailedToLoad(Yodo1MasInterstitialAd ad, Yodo1MasError error);

    void onInterstitialAdOpened(Yodo1MasInterstitialAd ad);

    void onInterstitialAdFailedToOpen(Yodo1MasInterstitialAd ad, Yodo1MasError error);

    void onInterstitialAdClosed(Yodo1MasInterstitialAd ad);
}
