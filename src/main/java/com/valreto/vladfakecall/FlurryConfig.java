/*
 * Holds the string constants used as analytics event names and parameter keys, grouped into nested
 * classes by ad format and placement, plus helpers that open the app's private "appsettings"
 * preferences file. Callers pass these names to FlurryAgent.logEvent, as SettingsActivity does for
 * share, more-apps and rating events. The getPreference helpers reach the same preferences file
 * that SettingsActivity opens by name, so settings written on either path are shared.
 */
package com.valreto.vladfakecall;

import android.content.Context;
import android.content.SharedPreferences;

public class FlurryConfig {

    /**
     * Package-private like the screen and event names below, so only classes in this package can
     * read it.
     */
    static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";

    static final String PRIVACY_POLICY = "https://privacy-policy.example/privacy-policy.html";

    //Screens
    static final String HOME_SCREEN = "home_screen";
    static final String AUDIO_CALL_SCREEN = "audio_call_screen";
    static final String VIDEO_CALL_SCREEN = "video_call_screen";
    static final String CHAT_SCREEN = "chat_screen";

    //Sharable Events
    static final String RATE_APP = "rate_app";
    static final String RECEIVE_CALL = "receive_call";
    static final String REJECT_CALL = "reject_call";
    static final String CHAT_COUNT = "chat_count";
    static final String SHARE_APP_HOME_PAGE = "share_app_home";
    static final String SHARE_APP_CALL_PAGE = "share_app_call";
    static final String SHARE_APP_CHAT_PAGE = "share_app_chat";
    static final String POPULAR_VIDEOS = "popular_video";
    static final String MORE_APPS = "more_apps";

    /**
     * Ad Logs
     * Placement screen - For example it is a splash ad or banner or app open so where are you placing that ad on which screen
     * Placement shown
     * Placement failed open
     * Placement dismissed
     */
    public static class Ads {

        /**
         * A parameter key for where an ad was placed, per the note above; the Placements strings
         * are the values that fit under it.
         */
        public static final String PLACEMENT_SCREEN = "placement_screen";
        public static final String INIT_FAILED = "ads_init_failed";

        public static class Placements {

            /**
             * Same string as the top-level HOME_SCREEN, so an event carrying "home_screen" cannot
             * be told apart by value alone.
             */
            public static final String HOME = "home_screen";
            public static final String SPLASH = "splash_screen";
            public static final String SERVERS = "servers";
            public static final String BROWSER = "browser_screen";
            public static final String VPN_BTN_ON = "vpn_btn_on";
            public static final String VPN_BTN_OFF = "vpn_btn_off";
            public static final String HOME_CHOOSE_SERVERS = "home_choose_servers";
            public static final String FREE_SERVERS_SELECT = "free_servers_select";

        }

        /**
         * Interstitial names carry no format prefix, while the other formats prefix theirs
         * (rewardedads_, nativeads_ and so on), so their events stay distinct in analytics even
         * where the constant names match.
         */
        public static class Interstitial {
            /**
             * Interstitial Ads Logs
             */
            public static final String ADS_REQUESTED = "ads_requested";
            public static final String ADS_LOADED = "ads_loaded";
            public static final String ADS_SHOWN = "ads_shown";
            public static final String ADS_DISMISSED = "ads_dismissed";
            public static final String ADS_FAILED_OPEN = "ads_failed_open";
            public static final String ADS_FAILED_LOAD = "ads_failed_load";
        }
        public static class Rewarded {
            /**
             * Rewarded Ads Logs
             */
            public static final String ADS_REQUESTED = "rewardedads_requested";
            public static final String ADS_LOADED = "rewardedads_loaded";
            public static final String ADS_SHOWN = "rewardedads_shown";
            public static final String ADS_DISMISSED = "rewardedads_dismissed";
            public static final String ADS_FAILED_OPEN = "rewardedads_failed_open";
            public static final String ADS_FAILED_LOAD = "rewardedads_failed_load";
            public static final String ADS_REWARD_EARNED = "rewardedads_reward_earned";
        }

        /**
         * Native has a single ADS_FAILED where the other formats split failures into load and
         * open.
         */
        public static class Native {
            /**
             * Native Ads Logs
             */
            public static final String ADS_REQUESTED = "nativeads_requested";
            public static final String ADS_LOADED = "nativeads_loaded";
            public static final String ADS_SHOWN = "nativeads_shown";
            public static final String ADS_DISMISSED = "nativeads_dismissed";
            public static final String ADS_FAILED = "nativeads_failed";
        }

        /**
         * PREF_APPOPENADS_COUNTER is named as a preference key and ends in an underscore, a prefix
         * form; the remaining constants here are event names.
         */
        public static class AppOpen {

            /**
             * App Open Ads Logs
             */
            public static final String PREF_APPOPENADS_COUNTER = "appopenads_counter_";
            public static final String ADS_REQUESTED = "appopenads_requested";
            public static final String ADS_LOADED = "appopenads_loaded";
            public static final String ADS_SHOWN = "appopenads_shown";
            public static final String ADS_DISMISSED = "appopenads_dismissed";
            public static final String ADS_FAILED_OPEN = "appopenads_failed_open";
            public static final String ADS_FAILED_LOAD = "appopenads_failed_load";
        }

        public static class Banner {

            /**
             * Banner Ads Logs
             */
            public static final String ADS_REQUESTED = "bannerads_requested";
            public static final String ADS_LOADED = "bannerads_loaded";
            public static final String ADS_SHOWN = "bannerads_shown";
            public static final String ADS_DISMISSED = "bannerads_dismissed";
            public static final String ADS_FAILED_OPEN = "bannerads_failed_open";
            public static final String ADS_FAILED_LOAD = "bannerads_failed_load";
        }
    }

    /**
     * The same file name that SettingsActivity uses directly, so values written through either
     * path land in one preferences file.
     */
    private static final String SHARED_PREF = "appsettings";

    /**
     * MODE_PRIVATE limits the file to this app, and repeated calls with the same name return the
     * same SharedPreferences instance within the process.
     */
    static SharedPreferences getPreference(Context context) {
        return context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
    }

    /**
     * Each call creates a new Editor; its changes take effect only after apply or commit is called
     * on that editor.
     */
    static SharedPreferences.Editor getPreferenceEditor(Context context) {
        return getPreference(context).edit();
    }

}
