/*
 * Wraps the Yodo1 MAS ad SDK for one screen: start-up, banners that fall back to a native ad,
 * interstitials, rewarded ads and app-open ads. Each is reported to Flurry with the screen name as
 * a parameter. Interstitial, rewarded and app-open ads are shared SDK singletons, so each load or
 * show call replaces that singleton's listener. The caller's callbacks run from SDK callbacks,
 * with any exception printed and swallowed. initializeYodo1 should run first, since its success
 * path preloads the interstitial that showInterstitial later shows. App-open ads are capped per
 * calendar day by a counter in the "ads" SharedPreferences file.
 */
package com.valreto.vladfakecall;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.flurry.android.FlurryAgent;
import com.yodo1.mas.Yodo1Mas;
import com.yodo1.mas.appopenad.Yodo1MasAppOpenAd;
import com.yodo1.mas.appopenad.Yodo1MasAppOpenAdListener;
import com.yodo1.mas.banner.Yodo1MasBannerAdListener;
import com.yodo1.mas.banner.Yodo1MasBannerAdSize;
import com.yodo1.mas.banner.Yodo1MasBannerAdView;
import com.yodo1.mas.error.Yodo1MasError;
import com.yodo1.mas.interstitial.Yodo1MasInterstitialAd;
import com.yodo1.mas.interstitial.Yodo1MasInterstitialAdListener;
import com.yodo1.mas.nativeads.Yodo1MasNativeAdListener;
import com.yodo1.mas.nativeads.Yodo1MasNativeAdView;
import com.yodo1.mas.reward.Yodo1MasRewardAd;
import com.yodo1.mas.reward.Yodo1MasRewardAdListener;
import com.yodo1.mas.utils.Yodo1MasBannerUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class adsManager {

    Activity activity;
    Context context;
    /**
     * Set to true when an app-open ad loads in showAppOpenAds; this class never sets it back to
     * false.
     */
    public boolean isAppOpenAdLoaded = false;
    String yodo1APIKey;
    /**
     * Sent with every event logged through logAdEvent as the PLACEMENT_SCREEN parameter, so events
     * can be split by screen.
     */
    String placementScreen;


    public adsManager(Activity activity, String placementScreen) {
        this.activity = activity;
        // The application context is kept only for the dp-to-pixel conversion in showNativeAd; ad
        // loads and shows use the activity itself.
        this.context = activity.getApplicationContext();
        this.yodo1APIKey = "YOUR_YODO1_APP_KEY";
        this.placementScreen = placementScreen;
    }

    /**
     * Tags all events from this instance with the placement name "default".
     */
    public adsManager(Activity activity, Boolean isDefault) {
        this(activity,"default");
    }

    public void initializeYodo1(){
        // The consent flags are set ahead of initMas: GDPR consent on, COPPA and CCPA off.
        Yodo1Mas.getInstance().setCOPPA(false);
        Yodo1Mas.getInstance().setGDPR(true);
        Yodo1Mas.getInstance().setCCPA(false);
        Yodo1Mas.getInstance().initMas(activity, yodo1APIKey, new Yodo1Mas.InitListener() {
            @Override
            public void onMasInitSuccessful() {
                // The first interstitial is requested only after the SDK reports success;
                // showInterstitial depends on this preload to find an ad ready.
                loadInterstitialAd();
            }

            @Override
            public void onMasInitFailed(@NonNull Yodo1MasError error) {
                // A failed start is logged without the placement parameter, and no interstitial is
                // preloaded.
                FlurryAgent.logEvent(FlurryConfig.Ads.INIT_FAILED);
            }
        });
    }

    public void showBannerAds(LinearLayout layout, Yodo1MasBannerAdSize size){
        // A container that already holds a view is left alone, so repeated calls on one layout
        // don't stack banners. The same guard blocks the call once a native fallback is in place.
        if (layout.getChildCount() > 0 ) return;

        Yodo1MasBannerAdView bannerAdView = new Yodo1MasBannerAdView(activity);
        layout.setGravity(Gravity.CENTER);
        bannerAdView.setAdSize(size);
        // Replaces any layout params from XML so the container wraps its content, with the banner
        // centred.
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        bannerAdView.setAdListener(new Yodo1MasBannerAdListener() {
            @Override
            public void onBannerAdLoaded(@NonNull Yodo1MasBannerAdView yodo1MasBannerAdView) {
                // Visibility changes only in these callbacks, so a container hidden in XML stays
                // hidden until a banner actually loads.
                layout.setVisibility(View.VISIBLE);
                logAdEvent(FlurryConfig.Ads.Banner.ADS_LOADED);
            }

            @Override
            public void onBannerAdFailedToLoad(@NonNull Yodo1MasBannerAdView yodo1MasBannerAdView, @NonNull Yodo1MasError yodo1MasError) {
                // The container is hidden and the banner destroyed. The native view that
                // showNativeAd then adds makes the container visible again from its own load
                // callback.
                layout.setVisibility(View.GONE);
                yodo1MasBannerAdView.destroy();
                // The failed view leaves the container, so showNativeAd's one-child guard lets the native ad in.
                layout.removeView(yodo1MasBannerAdView);
                showNativeAd(layout);
                logAdEvent(FlurryConfig.Ads.Banner.ADS_FAILED_LOAD);
            }

            @Override
            public void onBannerAdOpened(@NonNull Yodo1MasBannerAdView yodo1MasBannerAdView) {
                logAdEvent(FlurryConfig.Ads.Banner.ADS_SHOWN);
            }

            @Override
            public void onBannerAdFailedToOpen(@NonNull Yodo1MasBannerAdView yodo1MasBannerAdView, @NonNull Yodo1MasError yodo1MasError) {
                logAdEvent(FlurryConfig.Ads.Banner.ADS_FAILED_OPEN);
            }

            @Override
            public void onBannerAdClosed(@NonNull Yodo1MasBannerAdView yodo1MasBannerAdView) {
                logAdEvent(FlurryConfig.Ads.Banner.ADS_DISMISSED);
            }
        });
        // Added before loading so the child-count guard above sees it at once, and a second call
        // made while this one loads returns early.
        layout.addView(bannerAdView);
        bannerAdView.loadAd();
        logAdEvent(FlurryConfig.Ads.Banner.ADS_REQUESTED);
    }
    public void showBannerAds(LinearLayout layout){
        showBannerAds(layout, Yodo1MasBannerAdSize.Banner);
    }

    public void showInterstitial(){
        showInterstitial(null);
    }

    public void showInterstitial(Callable<Void> onShown){
        showInterstitial(onShown, null);
    }

    /**
     * onShown is the continue callback and runs once. It runs immediately when no ad is ready, and
     * otherwise after an open failure or a close; a load failure runs it only if none of those has
     * run it. onCompulsaryShown runs only after the ad is closed. The listener is installed on the
     * shared interstitial instance, so each call replaces the one set by the previous call.
     */
    private void showInterstitial(Callable<Void> onShown, Callable<Void> onCompulsaryShown){
        // One-element array so the anonymous listener can write the flag. Example: no ad is ready,
        // so the else branch sets it, requests a load and runs onShown; if that load then fails,
        // the set flag keeps the load-failure callback from running onShown again.
        final boolean[] isContinued = {false};
        Yodo1MasInterstitialAd.getInstance().setAdListener(new Yodo1MasInterstitialAdListener() {
            @Override
            public void onInterstitialAdLoaded(@NonNull Yodo1MasInterstitialAd yodo1MasInterstitialAd) {
                logAdEvent(FlurryConfig.Ads.Interstitial.ADS_LOADED);
            }

            @Override
            public void onInterstitialAdFailedToLoad(@NonNull Yodo1MasInterstitialAd yodo1MasInterstitialAd, @NonNull Yodo1MasError yodo1MasError) {
                logAdEvent(FlurryConfig.Ads.Interstitial.ADS_FAILED_LOAD);
                if (onShown!=null && !isContinued[0]){
                    try {
                        onShown.call();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onInterstitialAdOpened(@NonNull Yodo1MasInterstitialAd yodo1MasInterstitialAd) {
                logAdEvent(FlurryConfig.Ads.Interstitial.ADS_SHOWN);
            }

            @Override
            public void onInterstitialAdFailedToOpen(@NonNull Yodo1MasInterstitialAd yodo1MasInterstitialAd, @NonNull Yodo1MasError yodo1MasError) {
                logAdEvent(FlurryConfig.Ads.Interstitial.ADS_FAILED_OPEN);
                isContinued[0] = true;
                // A new interstitial is requested after a failed open, as after a close, so the
                // next call may find one ready.
                loadInterstitialAd();
                if (onShown!=null){
                    try {
                        onShown.call();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onInterstitialAdClosed(@NonNull Yodo1MasInterstitialAd yodo1MasInterstitialAd) {
                logAdEvent(FlurryConfig.Ads.Interstitial.ADS_DISMISSED);
                isContinued[0] = true;
                loadInterstitialAd();
                if (onShown!=null){
                    try {
                        onShown.call();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (onCompulsaryShown!=null){
                    try {
                        onCompulsaryShown.call();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        
        // Showing does not run onShown here; it waits for the close or open-failure callback.
        if (Yodo1MasInterstitialAd.getInstance().isLoaded()) {
            Yodo1MasInterstitialAd.getInstance().showAd(activity);
        } else {
            isContinued[0] = true;
            loadInterstitialAd();
            if (onShown!=null){
                try {
                    onShown.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Also used to reload after every close or failed open; each request is logged as
     * ADS_REQUESTED.
     */
    private void loadInterstitialAd(){
        Yodo1MasInterstitialAd.getInstance().loadAd(activity);
        logAdEvent(FlurryConfig.Ads.Interstitial.ADS_REQUESTED);
    }

    /**
     * Installs a listener that maps the rewarded ad's outcome onto four callbacks, then requests a
     * load unless one is already loaded. onLoaded runs on every load success, which
     * showRewardedAds uses to show the ad as soon as it arrives. A load failure runs
     * onFailedToLoad and then onNotRewarded.
     */
    public void loadRewardedAds(Callable<Void> onRewarded, Callable<Void> onNotRewarded, Callable<Void> onLoaded, Callable<Void> onFailedToLoad){
        // Written by onRewardAdEarned and read only at close, so the reward decision is made when
        // the ad is dismissed. It starts false on each call because each call installs a new
        // listener.
        final boolean[] isUserRewarded = {false};
        Yodo1MasRewardAd.getInstance().setAdListener(new Yodo1MasRewardAdListener() {
            @Override
            public void onRewardAdLoaded(@NonNull Yodo1MasRewardAd yodo1MasRewardAd) {
                logAdEvent(FlurryConfig.Ads.Rewarded.ADS_LOADED);
                if (onLoaded!=null){
                    try {
                        onLoaded.call();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onRewardAdFailedToLoad(@NonNull Yodo1MasRewardAd yodo1MasRewardAd, @NonNull Yodo1MasError yodo1MasError) {
                logAdEvent(FlurryConfig.Ads.Rewarded.ADS_FAILED_LOAD);
                if (onFailedToLoad!=null){
                    try {
                        onFailedToLoad.call();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (onNotRewarded!=null){
                    try {
                        onNotRewarded.call();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onRewardAdOpened(@NonNull Yodo1MasRewardAd yodo1MasRewardAd) {
                logAdEvent(FlurryConfig.Ads.Rewarded.ADS_SHOWN);
            }

            @Override
            public void onRewardAdFailedToOpen(@NonNull Yodo1MasRewardAd yodo1MasRewardAd, @NonNull Yodo1MasError yodo1MasError) {
                logAdEvent(FlurryConfig.Ads.Rewarded.ADS_FAILED_OPEN);
                if (onNotRewarded!=null){
                    try {
                        onNotRewarded.call();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onRewardAdClosed(@NonNull Yodo1MasRewardAd yodo1MasRewardAd) {
                logAdEvent(FlurryConfig.Ads.Rewarded.ADS_DISMISSED);
                // Example: the user watches to the end, the earned callback sets the flag and the
                // close runs onRewarded. If the ad is closed before any earned callback, the flag
                // is still false and onNotRewarded runs.
                if (isUserRewarded[0]){
                    if (onRewarded!=null){
                        try {
                            onRewarded.call();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }else {
                    if (onNotRewarded!=null){
                        try {
                            onNotRewarded.call();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onRewardAdEarned(@NonNull Yodo1MasRewardAd yodo1MasRewardAd) {
                isUserRewarded[0] = true;
                logAdEvent(FlurryConfig.Ads.Rewarded.ADS_REWARD_EARNED);
            }
        });

        // With an ad already loaded no request is made and onLoaded is not called; the listener
        // installed above still handles the ad when it is shown.
        if (Yodo1MasRewardAd.getInstance().isLoaded()) {
            return;
        }else {
            Yodo1MasRewardAd.getInstance().loadAd(activity);
            logAdEvent(FlurryConfig.Ads.Rewarded.ADS_REQUESTED);
        }
    }

    public void loadRewardedAds(Callable<Void> onRewarded, Callable<Void> onNotRewarded, Callable<Void> onLoaded){
        loadRewardedAds(onRewarded, onNotRewarded, onLoaded, null);
    }

    public void loadRewardedAds(Callable<Void> onRewarded, Callable<Void> onNotRewarded){
        loadRewardedAds(onRewarded, onNotRewarded, null, null);
    }

    public void loadRewardedAds(Callable<Void> onRewarded){
        loadRewardedAds(onRewarded, null, null, null);
    }

    public void loadRewardedAds(){
        loadRewardedAds(null, null, null, null);
    }


    /**
     * When an ad is already loaded it is shown at once under the listener installed by the last
     * loadRewardedAds call, whose callbacks then decide the outcome. Otherwise loading goes
     * through a wrapped onLoaded that shows the ad on arrival.
     */
    public void showRewardedAds(Callable<Void> onRewarded, Callable<Void> onNotRewarded, Callable<Void> onLoaded, Callable<Void> onFailedToLoad){
        if (Yodo1MasRewardAd.getInstance().isLoaded()){
            Yodo1MasRewardAd.getInstance().showAd(activity);
        }else {
            loadRewardedAds(onRewarded, onNotRewarded, new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // Showing from the load callback turns the wait into load-then-show. An
                    // exception thrown here is caught and printed by the try block around onLoaded
                    // in onRewardAdLoaded.
                    Yodo1MasRewardAd.getInstance().showAd(activity);
                    if (onLoaded!=null){
                        try {
                            onLoaded.call();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }
            }, onFailedToLoad);
        }
    }

    public void showRewardedAds(Callable<Void> onRewarded, Callable<Void> onNotRewarded, Callable<Void> onLoaded){
        showRewardedAds(onRewarded, onNotRewarded, onLoaded, null);
    }

    public void showRewardedAds(Callable<Void> onRewarded, Callable<Void> onNotRewarded){
        showRewardedAds(onRewarded, onNotRewarded, null, null);
    }

    public void showRewardedAds(Callable<Void> onRewarded){
        showRewardedAds(onRewarded, null, null);
    }

    public void showRewardedAds(){
        showRewardedAds(null, null, null);
    }

    public Yodo1MasNativeAdView showNativeAd(LinearLayout layout){
        // Returns null when the container already has a child, whether a live banner or an earlier
        // native ad, so callers must allow for null.
        if (layout.getChildCount() > 0) return null;

        Yodo1MasNativeAdView yodo1MasNativeAdView = new Yodo1MasNativeAdView(activity);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setGravity(Gravity.CENTER);
        // The ad view fills the container's width at a fixed 100 dp, converted to pixels with the
        // SDK helper.
        yodo1MasNativeAdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) Yodo1MasBannerUtil.dp2px(context, 100)));
        yodo1MasNativeAdView.setAdListener(new Yodo1MasNativeAdListener() {
            @Override
            public void onNativeAdLoaded(@NonNull Yodo1MasNativeAdView yodo1MasNativeAdView) {
                layout.setVisibility(View.VISIBLE);
                logAdEvent(FlurryConfig.Ads.Native.ADS_LOADED);
            }

            @Override
            public void onNativeAdFailedToLoad(@NonNull Yodo1MasNativeAdView yodo1MasNativeAdView, @NonNull Yodo1MasError yodo1MasError) {
                // Only the ad view is hidden; it stays attached, so later banner or native calls
                // on this layout return early.
                yodo1MasNativeAdView.setVisibility(View.GONE);
                logAdEvent(FlurryConfig.Ads.Native.ADS_FAILED);
            }
        });
        // Attached before loading so the child-count guard rejects a second call while this one
        // loads.
        layout.addView(yodo1MasNativeAdView);
        logAdEvent(FlurryConfig.Ads.Native.ADS_REQUESTED);
        yodo1MasNativeAdView.loadAd();
        return yodo1MasNativeAdView;
    }

    /**
     * Loads an app-open ad and shows it from the load callback rather than showing one loaded
     * earlier. onAdShown is the continue callback: it runs after a load failure, an open failure
     * or a close, or at once when today's cap is reached.
     */
    public void showAppOpenAds(Callable<Void> onAdShown) {
        Yodo1MasAppOpenAd appOpenAd = Yodo1MasAppOpenAd.getInstance();
        appOpenAd.setAdListener(new Yodo1MasAppOpenAdListener() {
            @Override
            public void onAppOpenAdLoaded(@NonNull Yodo1MasAppOpenAd yodo1MasAppOpenAd) {
                isAppOpenAdLoaded = true;
                yodo1MasAppOpenAd.showAd(activity);
                logAdEvent(FlurryConfig.Ads.AppOpen.ADS_LOADED);
            }

            @Override
            public void onAppOpenAdFailedToLoad(@NonNull Yodo1MasAppOpenAd yodo1MasAppOpenAd, @NonNull Yodo1MasError yodo1MasError) {
                logAdEvent(FlurryConfig.Ads.AppOpen.ADS_FAILED_LOAD);
                if (onAdShown!=null){
                    try {
                        onAdShown.call();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onAppOpenAdOpened(@NonNull Yodo1MasAppOpenAd yodo1MasAppOpenAd) {
                logAdEvent(FlurryConfig.Ads.AppOpen.ADS_SHOWN);
                SharedPreferences prefs = activity.getSharedPreferences("ads", Context.MODE_PRIVATE);
                // Counts only ads that actually open, under PREF_APPOPENADS_COUNTER plus the
                // ddMMyyyy date, so each calendar day starts from 0 with no reset code.
                int counter = prefs.getInt(FlurryConfig.Ads.AppOpen.PREF_APPOPENADS_COUNTER+getTodayDate() , 0);
                prefs.edit().putInt( FlurryConfig.Ads.AppOpen.PREF_APPOPENADS_COUNTER+getTodayDate(),counter + 1).apply();
            }

            @Override
            public void onAppOpenAdFailedToOpen(@NonNull Yodo1MasAppOpenAd yodo1MasAppOpenAd, @NonNull Yodo1MasError yodo1MasError) {
                logAdEvent(FlurryConfig.Ads.AppOpen.ADS_FAILED_OPEN);
                if (onAdShown!=null){
                    try {
                        onAdShown.call();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onAppOpenAdClosed(@NonNull Yodo1MasAppOpenAd yodo1MasAppOpenAd) {
                logAdEvent(FlurryConfig.Ads.AppOpen.ADS_DISMISSED);
                if (onAdShown!=null){
                    try {
                        onAdShown.call();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        });
        // Example: after 10 opens today the stored counter is 10, and 10 < 10 is false, so no ad
        // is requested and onAdShown runs straight away.
        if (canShowAppOpenAds()){
            appOpenAd.loadAd(activity);
            logAdEvent(FlurryConfig.Ads.AppOpen.ADS_REQUESTED);
        }else {
            if (onAdShown!=null){
                try {
                    onAdShown.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the same per-day key that onAppOpenAdOpened increments. A missing key reads as 0, so
     * the first call of a day allows an ad. Failed loads and opens don't count toward the limit of
     * 10.
     */
    public boolean canShowAppOpenAds(){
        SharedPreferences prefs = activity.getSharedPreferences("ads", Context.MODE_PRIVATE);
        int counter = prefs.getInt(FlurryConfig.Ads.AppOpen.PREF_APPOPENADS_COUNTER+getTodayDate() , 0);
        return counter < 10;
    }

    /**
     * Formats the device's current local date as day, month and four-digit year with no
     * separators; the result is used only as a preference-key suffix.
     */
    private String getTodayDate(){
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
        return sdf.format(cal.getTime());
    }
    
    /**
     * Each event logged here carries the placement screen as its only parameter; the init-failure
     * event is logged directly and has none.
     */
    private void logAdEvent(String event){
        Map<String, String> params = new HashMap<>();
        params.put(FlurryConfig.Ads.PLACEMENT_SCREEN, placementScreen);
        FlurryAgent.logEvent(event, params);
    }
}
