/*
 * Robolectric tests drive the home screen as a user would. launch() starts the launcher's
 * activity, and row() puts the character list through a layout pass so that row views exist. Each
 * test then clicks views and checks the intents, dialogs, permission requests and toasts that
 * follow. Started intents are read one at a time from the activity shadow's queue: each read
 * consumes an intent, and an empty queue gives null.
 */
package com.valreto.vladfakecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEventRecordStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /** Starts the activity that the launcher's intent resolves to, as a tap on the app icon does. */
    static MainActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no launcher activity", launcher);
        // Fails at once if the launcher entry names another activity, since every test here
        // assumes MainActivity.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Runs the tasks that setup posted to the main looper, so callers see the state after
        // those tasks have run.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Gives null for a row that is not laid out. A RecyclerView binds holders only during layout,
     * so the list is first measured and laid out in a 1080 by 4000 pixel box.
     */
    static RecyclerView.ViewHolder row(MainActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.characterRecycler);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void launcherListsCharactersAndTheSheetOpensEachScreen() {
        MainActivity activity = launch();
        // Passes only if the analytics call reports the event as recorded, as
        // FlurryAgentRecorder's shadow does.
        assertEquals(FlurryEventRecordStatus.kFlurryEventRecorded, FlurryAgent.logEvent(FlurryConfig.HOME_SCREEN));
        RecyclerView list = activity.findViewById(R.id.characterRecycler);
        assertEquals(10, list.getAdapter().getItemCount());
        // Position 2 is the third row, "Vlad A4 Bumaga".
        RecyclerView.ViewHolder third = row(activity, 2);
        assertEquals("Vlad A4 Bumaga", ((TextView) third.itemView.findViewById(R.id.characterName)).getText().toString());
        assertNotNull(((ImageView) third.itemView.findViewById(R.id.characterImage)).getDrawable());

        activity.findViewById(R.id.settingsBtn).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        third.itemView.findViewById(R.id.characterLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.videoCallBtn).performClick();
        // Without camera permission, the video button must ask for it and not open a call. The
        // request shows up as the system permission intent, and no other intent follows it, hence
        // the null.
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Closes the sheet from the refused attempt before the permission is granted.
        ShadowDialog.getLatestDialog().dismiss();

        // The grant is made on the application, so the activity's permission check sees it too.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        int[] buttons = {R.id.chatBtn, R.id.audioCallBtn, R.id.videoCallBtn};
        String[] screens = {messageActivity.class.getName(), CallerScreenActivity.class.getName(), CallerScreenActivity.class.getName()};
        // The three arrays line up by index. Chat opens messageActivity with no "type" extra, so
        // the expected type is null. Audio and video both open CallerScreenActivity and differ
        // only in "type".
        String[] types = {null, "audio", "video"};
        for (int i = 0; i < buttons.length; i++) {
            // The sheet is reopened on each round, since each button must close it.
            third.itemView.findViewById(R.id.characterLayout).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            assertTrue(sheet.isShowing());
            sheet.findViewById(buttons[i]).performClick();
            assertFalse(sheet.isShowing());
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i], started.getComponent().getClassName());
            assertEquals("Vlad A4 Bumaga", started.getStringExtra("name"));
            // The raw id of the third avatar. A missing extra would give the default 0 and fail.
            assertEquals(R.raw.img3, started.getIntExtra("image", 0));
            assertEquals(types[i], started.getStringExtra("type"));
        }

        third.itemView.findViewById(R.id.characterLayout).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Going back closes the sheet and starts nothing.
        sheet.findViewById(R.id.goBackBtn).performClick();
        assertFalse(sheet.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkATapOnlyShowsAToast() {
        MainActivity activity = launch();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both network types are cleared, so no connection of either kind is reported.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        row(activity, 0).itemView.findViewById(R.id.characterLayout).performClick();
        assertEquals("No Network Available. Internet Connection is required to place a Call", ShadowToast.getTextOfLatestToast());
        // Null means no dialog was shown at any point in this test.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
