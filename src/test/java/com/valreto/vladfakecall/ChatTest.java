/*
 * Tests the chat screen, messageActivity, under Robolectric: open resets the recorded events,
 * gives every sound a 300 ms length, collects the shadow of each MediaPlayer in creation order and
 * launches the screen for a character name. item forces a RecyclerView layout so that rows can be
 * looked up by adapter position. The tests walk four tapped questions with their replies, the
 * sounds, the click counter and its fourth-tap ad; the background setting and the share chooser;
 * and the call buttons going through the camera permission and the ad gate before opening
 * CallerScreenActivity.
 */
package com.valreto.vladfakecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FlurryAgentRecorder.class, instrumentedPackages = "com.flurry.android")
public class ChatTest {
    /**
     * Filled in creation order: for each exchange the sent sound comes before the received one.
     */
    final List<ShadowMediaPlayer> players = new ArrayList<>();

    /**
     * The same preferences file the app reads its settings from.
     */
    SharedPreferences prefs() {
        return FlurryConfig.getPreference(RuntimeEnvironment.getApplication());
    }

    messageActivity open(String name) throws InterruptedException {
        FlurryAgentRecorder.events.clear();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), messageActivity.class).putExtra("name", name);
        messageActivity activity = Robolectric.buildActivity(messageActivity.class, intent).setup().get();
        StartApp.settle();
        return activity;
    }

    static View item(messageActivity activity, int list, int position) {
        RecyclerView recycler = activity.findViewById(list);
        // A 20000 px AT_MOST measure and layout makes the RecyclerView bind enough rows that the
        // requested position has a view holder; without a layout findViewHolderForAdapterPosition
        // finds none.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        recycler.layout(0, 0, 20000, 20000);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void tappedQuestionsGetRepliesAndEveryFourthShowsAnAd() throws InterruptedException {
        // 40 percent chat volume becomes 0.4, checked on every player at the end.
        prefs().edit().putInt("chat_volume", 40).commit();
        messageActivity activity = open("Talk to Vlad");
        assertEquals("Talk to Vlad", ((TextView) activity.findViewById(R.id.senderName)).getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.senderImage)).getDrawable());
        assertNotNull(((ImageView) activity.findViewById(R.id.chatBg)).getDrawable());
        // The question list holds 9 entries: a greeting at index 0 and a thank-you at index 8.
        assertEquals("Hi \uD83D\uDE0D", activity.ques.get(0).getQuestion());
        assertEquals("Thank you for your time! \uD83D\uDE42", activity.ques.get(8).getQuestion());
        TextView online = activity.findViewById(R.id.onlineText);

        // Expected chat_clicks after each tap: 1, 2, 3, then 0, as the fourth tap requests an ad
        // and resets the counter.
        int[] clicks = {1, 2, 3, 0};
        for (int sent = 0; sent < 4; sent++) {
            String question = activity.ques.get(0).getQuestion();
            item(activity, R.id.chatOptions, 0).findViewById(R.id.textView).performClick();
            assertEquals("Typing...", online.getText().toString());
            // The tapped question moves to the end of the list, index 8, and the list keeps its 9
            // entries.
            assertEquals(question, activity.ques.get(8).getQuestion());
            assertEquals(9, activity.ques.size());
            assertEquals(clicks[sent], prefs().getInt("chat_clicks", -1));
            // The ad request appears only after the fourth tap.
            assertEquals(sent == 3, FlurryAgentRecorder.events.contains("ads_requested messageActivity"));

            // History rows come in pairs: position 2n is the user's message and 2n + 1 the reply.
            View mine = item(activity, R.id.chatHistory, 2 * sent);
            assertEquals(question, ((TextView) mine.findViewById(R.id.message_body)).getText().toString());
            View reply = item(activity, R.id.chatHistory, 2 * sent + 1);
            TextView answer = reply.findViewById(R.id.received_message_body);
            assertTrue(answer.getText().length() > 0);
            assertTrue(answer.getMovementMethod() instanceof LinkMovementMethod);
            // Before the delay has passed, the reply row shows the typing animation.
            assertEquals(View.VISIBLE, reply.findViewById(R.id.typing_anim).getVisibility());

            // After 2 seconds the status returns to "Online" and the answer is visible.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals("Online", online.getText().toString());
            assertEquals(View.VISIBLE, answer.getVisibility());
        }
        assertEquals(View.GONE, activity.findViewById(R.id.noMessage).getVisibility());
        // Four exchanges leave eight history rows.
        assertEquals(8, ((RecyclerView) activity.findViewById(R.id.chatHistory)).getAdapter().getItemCount());
        assertEquals(Collections.nCopies(4, "chat_count"), FlurryAgentRecorder.events.subList(1, 5));
        assertEquals("chat_screen timed", FlurryAgentRecorder.events.get(0));
        // One more second lets the last 300 ms sounds finish so that every player reaches END.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Eight players: one sent and one received sound for each of the four exchanges.
        assertEquals(8, players.size());
        assertEquals(R.raw.mssg_sent, players.get(0).getSourceResId());
        assertEquals(R.raw.mssg_receive, players.get(1).getSourceResId());
        for (ShadowMediaPlayer player : players) {
            assertEquals(0.4f, player.getLeftVolume(), 0.001f);
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
    }

    @Test
    public void backgroundFollowsTheSettingAndShareOffersAChooser() throws InterruptedException {
        // With chat_bg set to false the screen shows no background drawable.
        prefs().edit().putBoolean("chat_bg", false).commit();
        messageActivity activity = open("Vlad");
        assertNull(((ImageView) activity.findViewById(R.id.chatBg)).getDrawable());
        activity.findViewById(R.id.shareCallBtn).performClick();
        // The looper is advanced 300 ms before the chooser is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text is the Play Store link for this package.
        assertEquals("https://play.google.com/store/apps/details?id=com.valreto.vladfakecall", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void callButtonsOpenTheCallScreenThroughTheAdGate() throws InterruptedException {
        messageActivity activity = open("Fun with Vlad");
        activity.findViewById(R.id.videoCallBtn).performClick();
        // Without camera permission, the first video tap asks for CAMERA.
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Takes away any intent the first tap started, so the loop below reads only its own.
        shadowOf(activity).getNextStartedActivity();
        // With the permission granted, the video button now gets past the check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        String[] types = {"audio", "video"};
        int[] buttons = {R.id.audioCallBtn, R.id.videoCallBtn};
        for (int i = 0; i < 2; i++) {
            FlurryAgentRecorder.events.clear();
            activity.findViewById(buttons[i]).performClick();
            // Each call button logs an interstitial request before the call screen starts.
            assertEquals("ads_requested messageActivity", FlurryAgentRecorder.events.get(0));
            Intent call = shadowOf(activity).getNextStartedActivity();
            assertEquals(CallerScreenActivity.class.getName(), call.getComponent().getClassName());
            assertEquals("Fun with Vlad", call.getStringExtra("name"));
            // "Fun with Vlad" must send its own image, R.raw.img5, to the call screen.
            assertEquals(R.raw.img5, call.getIntExtra("image", 0));
            assertEquals(types[i], call.getStringExtra("type"));
        }
    }
}
