/*
 * Exercises adsManager under Robolectric with a bare Activity and the placement "test_screen",
 * checking behaviour through the events that the FlurryAgentRecorder shadow stores in a static
 * list. With no network, every callback given to a show method must still run exactly once. Two
 * nested shadows make banner and interstitial loads fail on the spot, which exercises the
 * native-ad fallback. The app-open cap is driven by writing a per-day counter straight into the
 * "ads" preferences.
 */
package com.valreto.vladfakecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.LinearLayout;

import com.yodo1.mas.banner.Yodo1MasBannerAdListener;
import com.yodo1.mas.banner.Yodo1MasBannerAdView;
import com.yodo1.mas.error.Yodo1MasError;
import com.yodo1.mas.interstitial.Yodo1MasInterstitialAd;
import com.yodo1.mas.interstitial.Yodo1MasInterstitialAdListener;
import com.yodo1.mas.nativeads.Yodo1MasNativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FlurryAgentRecorder.class, instrumentedPackages = "com.flurry.android")
public class AdsTest {
    /**
     * JUnit makes a new test instance for each method, so every test gets a fresh activity and
     * adsManager.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final adsManager ads = new adsManager(activity, "test_screen");

    @Before
    public void setUp() {
        // The recorder's list is static, so it must be cleared or events from earlier tests would
        // leak into the asserts.
        FlurryAgentRecorder.events.clear();
    }

    @Test
    public void interstitialGateGoesOnAtOnceWhenNoAdIsReady() {
        // A one-element array lets the lambda count how often it runs.
        int[] calls = {0};
        ads.showInterstitial(() -> {
            calls[0]++;
            return null;
        });
        assertEquals(1, calls[0]);
        // Only the request is logged; no event for a shown ad appears.
        assertEquals(Arrays.asList("ads_requested test_screen"), FlurryAgentRecorder.events);
    }

    /** Test shadows for a network that answers every banner and interstitial load with a failure. */
    @Implements(Yodo1MasBannerAdView.class)
    public static class FailingBanner extends ShadowView {
        /**
         * RealObject is the real view behind the shadow, so the failure callback reports that same
         * view.
         */
        @RealObject Yodo1MasBannerAdView view;
        Yodo1MasBannerAdListener listener;

        @Implementation
        protected void setAdListener(Yodo1MasBannerAdListener listener) {
            this.listener = listener;
        }

        @Implementation
        protected void loadAd() {
            // The failure is reported inside loadAd itself, so the fallback has already happened
            // when showBannerAds returns, without running the looper.
            listener.onBannerAdFailedToLoad(view, new Yodo1MasError("no fill"));
        }
    }

    @Implements(Yodo1MasInterstitialAd.class)
    public static class FailingInterstitial {
        @RealObject Yodo1MasInterstitialAd ad;
        Yodo1MasInterstitialAdListener listener;

        @Implementation
        protected void setAdListener(Yodo1MasInterstitialAdListener listener) {
            this.listener = listener;
        }

        @Implementation
        protected void loadAd(Activity activity) {
            listener.onInterstitialAdFailedToLoad(ad, new Yodo1MasError("no fill"));
        }
    }

    /**
     * The method-level Config adds the failing shadows and instruments com.yodo1.mas so they
     * replace the SDK classes.
     */
    @Test
    @Config(shadows = {FailingBanner.class, FailingInterstitial.class}, instrumentedPackages = "com.yodo1.mas")
    public void failedLoadsFallBackToANativeAdAndGoOnOnce() {
        LinearLayout layout = new LinearLayout(activity);
        ads.showBannerAds(layout);
        // After the banner fails, the layout holds exactly one child, and it is a native ad view.
        assertEquals(1, layout.getChildCount());
        assertTrue(layout.getChildAt(0) instanceof Yodo1MasNativeAdView);
        int[] calls = {0};
        ads.showInterstitial(() -> {
            calls[0]++;
            return null;
        });
        assertEquals(1, calls[0]);
    }

    @Test
    public void bannerNativeRewardedAndAppOpenCallsRunAndLogTheirEvents() {
        // Under Robolectric the SDK start fails, which shows up as the first recorded event,
        // "ads_init_failed".
        ads.initializeYodo1();
        LinearLayout banner = new LinearLayout(activity);
        ads.showBannerAds(banner);
        // Calling it a second time on the same layout still leaves a single banner view.
        ads.showBannerAds(banner);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof Yodo1MasBannerAdView);

        LinearLayout nativeLayout = new LinearLayout(activity);
        Yodo1MasNativeAdView nativeAd = ads.showNativeAd(nativeLayout);
        assertEquals(nativeAd, nativeLayout.getChildAt(0));
        // The native view is 100 dp high in pixels, for example 100 at density 1.0 and 200 at
        // density 2.0.
        assertEquals(Math.round(100 * activity.getResources().getDisplayMetrics().density), nativeAd.getLayoutParams().height);
        // A second native ad for the same layout is refused and returns null.
        assertNull(ads.showNativeAd(nativeLayout));

        boolean[] rewarded = {false};
        ads.showRewardedAds(() -> {
            rewarded[0] = true;
            return null;
        });
        ads.showAppOpenAds(null);
        // No ad was shown, so the reward callback never ran.
        assertFalse(rewarded[0]);
        assertEquals(Arrays.asList("ads_init_failed", "bannerads_requested test_screen", "nativeads_requested test_screen",
                "rewardedads_requested test_screen", "appopenads_requested test_screen"), FlurryAgentRecorder.events);
    }

    @Test
    public void appOpenAdsAreCappedAtTenOpenedADay() {
        SharedPreferences counts = activity.getSharedPreferences("ads", 0);
        // The counter key is "appopenads_counter_" followed by today's day, month and year digits
        // with no separators, matching what canShowAppOpenAds reads.
        String today = "appopenads_counter_" + new SimpleDateFormat("ddMMyyyy").format(new Date());
        counts.edit().putInt(today, 9).commit();
        // A count of 9 still allows an ad; 10 blocks it, so the tenth ad is the last one each day.
        assertTrue(ads.canShowAppOpenAds());
        counts.edit().putInt(today, 10).commit();
        assertFalse(ads.canShowAppOpenAds());
        int[] calls = {0};
        ads.showAppOpenAds(() -> {
            calls[0]++;
            return null;
        });
        // When capped, the callback still runs once and no request is logged.
        assertEquals(1, calls[0]);
        assertTrue(FlurryAgentRecorder.events.isEmpty());
    }
}
