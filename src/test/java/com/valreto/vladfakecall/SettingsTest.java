/*
 * Robolectric tests of the settings screen, checked against the preference file that
 * FlurryConfig.getPreference returns. The sliders and the chat background switch must show stored
 * values and save changes at once. The rate dialog, share and more-apps buttons must set the right
 * preference flag and start the expected store or chooser intent. Preferences written before the
 * activity is built are the ones it shows when created.
 */
package com.valreto.vladfakecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.material.slider.Slider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Expected both as the rating target and as the shared text.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=com.valreto.vladfakecall";

    SharedPreferences prefs() {
        // Reads the same file the app writes, so saved values are visible here.
        return FlurryConfig.getPreference(RuntimeEnvironment.getApplication());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void slidersAndSwitchShowAndSaveTheirValues() {
        // Commit returns only after the write, so the values are there before the activity is
        // created. Chat volume is left unset.
        prefs().edit().putInt("ringtone_volume", 0).putInt("call_volume", 42).commit();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        Slider ringtone = activity.findViewById(R.id.ringtoneVolumeSlider);
        Slider call = activity.findViewById(R.id.callVolumeSlider);
        Slider chat = activity.findViewById(R.id.chatVolumeSlider);
        assertEquals(0f, ringtone.getValue(), 0f);
        assertEquals("Mute", text(root, R.id.ringtoneVolumePerc));
        assertEquals(42f, call.getValue(), 0f);
        assertEquals("42%", text(root, R.id.callVolumePerc));
        assertEquals(100f, chat.getValue(), 0f);
        // Labels follow the value: 0 shows "Mute", 100 "Max" and anything between its percent,
        // e.g. 42 shows "42%". The unset chat volume starts at 100.
        assertEquals("Max", text(root, R.id.chatVolumePerc));

        // Values set in code, with no touch, must still be saved and their labels updated at once.
        ringtone.setValue(100);
        call.setValue(7);
        chat.setValue(0);
        assertEquals(100, prefs().getInt("ringtone_volume", -1));
        assertEquals("Max", text(root, R.id.ringtoneVolumePerc));
        assertEquals(7, prefs().getInt("call_volume", -1));
        assertEquals("7%", text(root, R.id.callVolumePerc));
        assertEquals(0, prefs().getInt("chat_volume", -1));
        assertEquals("Mute", text(root, R.id.chatVolumePerc));

        Switch chatBg = activity.findViewById(R.id.chatBgSwitch);
        // With no "chat_bg" stored, the switch starts on.
        assertTrue(chatBg.isChecked());
        assertEquals("Chat Background ON", text(root, R.id.chatBgText));
        chatBg.performClick();
        // The default passed is the opposite of the expected value, so a missing key fails the
        // check. Each click toggles the switch and saves its state.
        assertFalse(prefs().getBoolean("chat_bg", true));
        assertEquals("Chat Background OFF", text(root, R.id.chatBgText));
        chatBg.performClick();
        assertTrue(prefs().getBoolean("chat_bg", false));
        assertEquals("Chat Background ON", text(root, R.id.chatBgText));
    }

    /**
     * Gives the drawable resource a star image was built from, so filled and empty stars can be
     * told apart.
     */
    static int star(Dialog dialog, int id) {
        return shadowOf(((ImageView) dialog.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void rateDialogShareAndMoreApps() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.rateAppBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Pressed before any star is picked, the button only closes the dialog: no rating flag is
        // set and no store page opens.
        dialog.findViewById(R.id.cta).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(prefs().contains("shown_rating"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.rateAppBtn).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.star5).performClick();
        // Tapping star 5 and then star 4 leaves four stars filled, so the rating follows the last
        // tap.
        dialog.findViewById(R.id.star4).performClick();
        int[] stars = {R.id.star1, R.id.star2, R.id.star3, R.id.star4};
        for (int id : stars) assertEquals(R.drawable.ic_star, star(dialog, id));
        assertEquals(R.drawable.ic_star_border, star(dialog, R.id.star5));
        // Once a rating is picked, the never button hides, keeping its space as INVISIBLE does,
        // and the button reads "Submit".
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.neverBtn).getVisibility());
        assertEquals("Submit", text(dialog.getWindow().getDecorView(), R.id.cta));
        dialog.findViewById(R.id.cta).performClick();
        // Submitting sets "shown_rating" and opens this package's store page.
        assertTrue(prefs().getBoolean("shown_rating", false));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());

        // Clears the flag set by the submit, so the next check shows that the never path sets it
        // on its own.
        prefs().edit().clear().commit();
        activity.findViewById(R.id.rateAppBtn).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // "Never" closes the dialog and sets the same flag without a rating.
        dialog.findViewById(R.id.neverBtn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(prefs().getBoolean("shown_rating", false));

        activity.findViewById(R.id.shareAppBtn).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps an intent in a chooser, and the wrapped intent carries the store link as its
        // text.
        assertEquals(STORE, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        activity.findViewById(R.id.moreAppBtn).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        // More apps opens the developer's store page.
        assertTrue(more.getDataString().startsWith("https://play.google.com/store/apps/developer"));
    }
}
