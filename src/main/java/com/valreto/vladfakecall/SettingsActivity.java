/*
 * Runs the settings screen: three sliders for ringtone, call and chat volume, a chat-background
 * switch, and buttons to rate, share or see more apps. Each control reads its starting state from
 * the "appsettings" preferences file in onCreate and writes every change straight back with a
 * synchronous commit through the single editor ed. Other screens that read those keys therefore
 * see the new value. Rating goes through a dialog whose star listeners set the ratings field,
 * which the CTA button later reads. Sharing, more apps and rating each log an analytics event
 * through FlurryAgent, using the names from FlurryConfig.
 */
package com.valreto.vladfakecall;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.flurry.android.FlurryAgent;
import com.google.android.material.slider.Slider;

import java.util.HashMap;
import java.util.Map;

public class SettingsActivity extends AppCompatActivity {

    /**
     * Created in onCreate with this activity and a tag; used to call showInterstitial when the
     * chat-background switch changes or a rating of 1 to 3 is submitted.
     */
    adsManager ads;

    /**
     * Same file name as FlurryConfig's SHARED_PREF, so both reach one preferences file.
     */
    private String SHARED_PREF = "appsettings";
    private String SHARED_PREF_CHAT_BG = "chat_bg";

    /**
     * The volume keys hold the sliders' values cast to int; an absent key reads as 100.
     */
    private String SHARED_PREF_VOLUME = "ringtone_volume";
    private String SHARED_PREF_CALL_VOLUME = "call_volume";
    private String SHARED_PREF_CHAT_VOLUME = "chat_volume";

    private String PREF_RATING_COUNT = "rating_count";
    /**
     * Set to true once the user submits a rating or taps the never button.
     */
    private String PREF_RATING = "shown_rating";
    /**
     * Star count chosen in the open rating dialog; 0 means no star has been tapped yet.
     */
    private int ratings;
    private boolean shownRating;

    /**
     * sp and ed are set once in onCreate and shared by every listener, so all writes go through
     * this one editor.
     */
    SharedPreferences sp;
    SharedPreferences.Editor ed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        ads = new adsManager(SettingsActivity.this, "SettingsActivity");

        sp = getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        ed = sp.edit();

        ImageView backBtn = findViewById(R.id.backBtn);
        backBtn.setOnClickListener(v -> SettingsActivity.this.finish());

        Slider ringtoneVolumeSlider = findViewById(R.id.ringtoneVolumeSlider);
        TextView ringtoneVolumePerc = findViewById(R.id.ringtoneVolumePerc);
        // Defaults to 100 when nothing was saved, which setVolumeText shows as "Max".
        int ringtoneVolume = sp.getInt(SHARED_PREF_VOLUME, 100);
        ringtoneVolumeSlider.setValue(ringtoneVolume);
        setVolumeText(ringtoneVolume, ringtoneVolumePerc);
        // The listener is added after setValue, so loading the saved value does not write it back.
        // The float is truncated: 37.6 is saved as 37 and shown as "37%".
        ringtoneVolumeSlider.addOnChangeListener((slider, value, fromUser) -> {
            int intValue = (int) value;
            setVolumeText(intValue, ringtoneVolumePerc);
            ed.putInt(SHARED_PREF_VOLUME, intValue);
            // commit writes to disk synchronously on the main thread, once for each value change
            // during a drag.
            ed.commit();
        });

        Slider callVolumeSlider = findViewById(R.id.callVolumeSlider);
        TextView callVolumePerc = findViewById(R.id.callVolumePerc);
        int callVolume = sp.getInt(SHARED_PREF_CALL_VOLUME, 100);
        callVolumeSlider.setValue(callVolume);
        setVolumeText(callVolume, callVolumePerc);
        // Same steps as the ringtone slider, under the call volume key.
        callVolumeSlider.addOnChangeListener((slider, value, fromUser) -> {
            int intValue = (int) value;
            setVolumeText(intValue, callVolumePerc);
            ed.putInt(SHARED_PREF_CALL_VOLUME, intValue);
            ed.commit();
        });

        Slider chatVolumeSlider = findViewById(R.id.chatVolumeSlider);
        TextView chatVolumePerc = findViewById(R.id.chatVolumePerc);
        int chatVolume = sp.getInt(SHARED_PREF_CHAT_VOLUME, 100);
        chatVolumeSlider.setValue(chatVolume);
        setVolumeText(chatVolume, chatVolumePerc);
        // Same steps again, under the chat volume key.
        chatVolumeSlider.addOnChangeListener((slider, value, fromUser) -> {
            int intValue = (int) value;
            setVolumeText(intValue, chatVolumePerc);
            ed.putInt(SHARED_PREF_CHAT_VOLUME, intValue);
            ed.commit();
        });
 
        LinearLayout rateAppBtn = findViewById(R.id.rateAppBtn);
        rateAppBtn.setOnClickListener(v -> {
            rateApp();
        });

        LinearLayout shareAppBtn = findViewById(R.id.shareAppBtn);
        shareAppBtn.setOnClickListener(v -> {
            shareApp();
        });

        LinearLayout moreAppBtn = findViewById(R.id.moreAppBtn);
        moreAppBtn.setOnClickListener(v -> {
            showMoreApps();
        });

        TextView chatBgText = findViewById(R.id.chatBgText);
        Switch chatBgSwitch = findViewById(R.id.chatBgSwitch);
        // Defaults to on when the key has never been written.
        boolean chatBg = sp.getBoolean(SHARED_PREF_CHAT_BG, true);
        if(chatBg){
            chatBgText.setText("Chat Background ON");
            chatBgSwitch.setChecked(true);
        }else{
            chatBgText.setText("Chat Background OFF");
            chatBgSwitch.setChecked(false);
        }

        // Attached after the initial setChecked, so restoring the saved state neither triggers an
        // interstitial nor writes to the preferences.
        chatBgSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Called on every toggle in either direction, before the new state is saved.
                ads.showInterstitial();
                ed.putBoolean(SHARED_PREF_CHAT_BG, isChecked);
                ed.commit();
                if(isChecked){
                    chatBgText.setText("Chat Background ON");
                    // Setting the state the switch already holds does not fire this listener
                    // again, because CompoundButton notifies only on a change.
                    chatBgSwitch.setChecked(true);
                }else{
                    chatBgText.setText("Chat Background OFF");
                    chatBgSwitch.setChecked(false);
                }
            }
        });
    }

    /**
     * Builds a plain-text share intent holding the Play Store link for this package and lets the
     * user pick the target through a chooser. SHARE_APP_HOME_PAGE is logged as soon as the chooser
     * starts, whether or not the share is completed.
     */
    private void shareApp() {
        String appUrl = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Download this amazing " + getString(R.string.app_name) + " App to Call and Chat with your favorite characters!");
        intent.putExtra(Intent.EXTRA_TEXT, appUrl);
        startActivity(Intent.createChooser(intent, "Share Via"));
        FlurryAgent.logEvent(FlurryConfig.SHARE_APP_HOME_PAGE);
    }

    /**
     * Opens the developer page with ACTION_VIEW, then logs MORE_APPS once startActivity returns.
     */
    private void showMoreApps() {
        String appUrl = "https://play.google.com/store/apps/developer?id=Sample+Studio";
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)));
        FlurryAgent.logEvent(FlurryConfig.MORE_APPS);
    }

    /**
     * Builds a fresh dialog on each call, so every opening starts with no stars filled. Tapping
     * star N sets ratings to N, fills stars 1 to N, clears the rest, relabels the CTA as Submit
     * and hides the never button.
     */
    private void rateApp() {
        Dialog dialog = new Dialog(SettingsActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.rate_app_popup);

        // Reset here so that a CTA tap made before any star is chosen counts as no rating.
        ratings = 0;
        shownRating = sp.getBoolean(PREF_RATING, false);

        ImageView star1 = dialog.findViewById(R.id.star1);
        ImageView star2 = dialog.findViewById(R.id.star2);
        ImageView star3 = dialog.findViewById(R.id.star3);
        ImageView star4 = dialog.findViewById(R.id.star4);
        ImageView star5 = dialog.findViewById(R.id.star5);
        TextView neverBtn = dialog.findViewById(R.id.neverBtn);
        TextView ctaBtn = dialog.findViewById(R.id.cta);

//                        SUBMIT BUTTON VISIBILITY
        star1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each star listener repeats these steps with its own count: star 3, for example,
                // fills stars 1 to 3 and clears 4 and 5.
                ratings = 1;
                star1.setImageResource(R.drawable.ic_star);
                star2.setImageResource(R.drawable.ic_star_border);
                star3.setImageResource(R.drawable.ic_star_border);
                star4.setImageResource(R.drawable.ic_star_border);
                star5.setImageResource(R.drawable.ic_star_border);
                ctaBtn.setText("Submit");
                // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                // shift. After this the dialog closes through Submit or by cancelling, since
                // setCancelable is true.
                neverBtn.setVisibility(View.INVISIBLE);
            }
        });

        star2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ratings = 2;
                star1.setImageResource(R.drawable.ic_star);
                star2.setImageResource(R.drawable.ic_star);
                star3.setImageResource(R.drawable.ic_star_border);
                star4.setImageResource(R.drawable.ic_star_border);
                star5.setImageResource(R.drawable.ic_star_border);
                ctaBtn.setText("Submit");
                neverBtn.setVisibility(View.INVISIBLE);
            }
        });

        star3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ratings = 3;
                star1.setImageResource(R.drawable.ic_star);
                star2.setImageResource(R.drawable.ic_star);
                star3.setImageResource(R.drawable.ic_star);
                star4.setImageResource(R.drawable.ic_star_border);
                star5.setImageResource(R.drawable.ic_star_border);
                ctaBtn.setText("Submit");
                neverBtn.setVisibility(View.INVISIBLE);
            }
        });

        star4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ratings = 4;
                star1.setImageResource(R.drawable.ic_star);
                star2.setImageResource(R.drawable.ic_star);
                star3.setImageResource(R.drawable.ic_star);
                star4.setImageResource(R.drawable.ic_star);
                star5.setImageResource(R.drawable.ic_star_border);
                ctaBtn.setText("Submit");
                neverBtn.setVisibility(View.INVISIBLE);
            }
        });

        star5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ratings = 5;
                star1.setImageResource(R.drawable.ic_star);
                star2.setImageResource(R.drawable.ic_star);
                star3.setImageResource(R.drawable.ic_star);
                star4.setImageResource(R.drawable.ic_star);
                star5.setImageResource(R.drawable.ic_star);
                ctaBtn.setText("Submit");
                neverBtn.setVisibility(View.INVISIBLE);
            }
        });

        neverBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the same flag as a submitted rating, then closes without logging an event.
                ed.putBoolean(PREF_RATING, true);
                ed.commit();
                dialog.dismiss();
            }
        });

        ctaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no star chosen (ratings is 0), the tap only dismisses the dialog; nothing
                // is saved or logged.
                if (ratings > 0) {
                    ed.putBoolean(PREF_RATING, true);
                    ed.commit();
                    // The flag is saved first in both cases. A rating of 4 or 5 opens this
                    // package's store listing through ACTION_VIEW, while a rating of 1 to 3 calls
                    // ads.showInterstitial instead.
                    if (ratings >= 4) {
                        String appUrl = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
                        Intent rate = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                        startActivity(rate);
                    } else {
                        ads.showInterstitial();
                    }

                    // Logs RATE_APP with the star count as a string parameter under the same name,
                    // for example rate_app = "4".
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(FlurryConfig.RATE_APP, String.valueOf(ratings));
                    FlurryAgent.logEvent(FlurryConfig.RATE_APP, params);
                }
                // Runs on both paths, so every CTA tap closes the dialog.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Maps 0 or less to "Mute", 100 or more to "Max", and anything between to a percentage, so 37
     * gives "37%".
     */
    private void setVolumeText(int intVolume, TextView textView) {
        if (intVolume <= 0) {
            textView.setText("Mute");
        } else if (intVolume >= 100) {
            textView.setText("Max");
        } else {
            textView.setText(String.valueOf(intVolume) + "%");
        }
    }
}
