/*
 * Sets up the launch screen: the Flurry agent is built with the app's key before the first event
 * is logged, then one adsManager is made for the home placement, its Yodo1 SDK is started, and it
 * is handed to characterAdapter together with characterList's characters for the vertical list.
 * The settings button opens SettingsActivity.
 */
package com.valreto.vladfakecall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flurry.android.FlurryAgent;

/**
 * The launcher: lists the characters, each opening the call sheet, and opens the settings. It
 * starts analytics and the ads SDK.
 */
public class MainActivity extends AppCompatActivity {
    adsManager ads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run before logEvent below, so that the home-screen event goes to an initialised
        // agent.
        new FlurryAgent.Builder().build(this, FlurryConfig.FLURRY_API_KEY);
        ads = new adsManager(this, FlurryConfig.Ads.Placements.HOME);
        ads.initializeYodo1();
        FlurryAgent.logEvent(FlurryConfig.HOME_SCREEN);

        RecyclerView characterRecycler = findViewById(R.id.characterRecycler);
        characterRecycler.setLayoutManager(new LinearLayoutManager(this));
        characterRecycler.setAdapter(new characterAdapter(this, new characterList().getCharacters(), ads));

        View settingsBtn = findViewById(R.id.settingsBtn);
        settingsBtn.setOnClickListener(view -> startActivity(new Intent(MainActivity.this, SettingsActivity.class)));
    }
}
