// Stand-in for the Yodo1 MAS ad SDK, which no registry here serves: only the members adsManager calls.
// It answers as an ad network with no ads: nothing ever loads, and a load request brings no callback.
package com.yodo1.mas.reward;

import com.yodo1.mas.error.Yodo1MasError;

public interface Yodo1MasRewardAdListener {
    void onRewardAdLoaded(Yodo1MasRewardAd ad);

    void onRewardAdFailedToLoad(Yodo1MasRewardAd ad, Yodo1MasError error);

    void onRewardAdOpened(Yodo1MasRewardAd ad);

    void onRewardAdFailedToOpen(Yodo1MasRewardAd ad, Yodo1MasError error);

    void onRewardAdClosed(Yodo1MasRewardAd ad);

    void onRewardAdEarned(Yodo1MasRewardAd ad);
}
