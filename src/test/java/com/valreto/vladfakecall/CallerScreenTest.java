/*
 * Drives CallerScreenActivity under Robolectric the way the call sheet opens it, for the named
 * character. setUp gives every media source a 3-second length, records each MediaPlayer in the
 * order it is created (the ringtone first, the clip second) and stores volumes of 30 and 60
 * percent. ring checks the ringing state and accept checks the answered state; each test builds on
 * them for rejecting, audio and video calls. Analytics events are read from the
 * FlurryAgentRecorder list, in the order they were logged.
 */
package com.valreto.vladfakecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FlurryAgentRecorder.class, instrumentedPackages = "com.flurry.android")
public class CallerScreenTest {
    /**
     * Index 0 is always the ringtone and index 1 the clip, if one was created.
     */
    final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        FlurryAgentRecorder.events.clear();
        // MediaInfo(3000, 0) gives each source a duration of 3000 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // The stored percentages lead to the expected volumes of 0.3 for the ringtone and 0.6 for
        // the clip.
        FlurryConfig.getPreference(RuntimeEnvironment.getApplication()).edit()
                .putInt("ringtone_volume", 30).putInt("call_volume", 60).commit();
    }

    /** Opens the call screen as the call sheet does, and checks that it rings. */
    ActivityController<CallerScreenActivity> ring(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallerScreenActivity.class)
                .putExtra("name", "Bumaga A4").putExtra("image", R.raw.img9).putExtra("type", type);
        ActivityController<CallerScreenActivity> controller = Robolectric.buildActivity(CallerScreenActivity.class, intent).setup();
        CallerScreenActivity activity = controller.get();
        // The recorder writes a timed event as its name followed by " timed", for example
        // "audio_call_screen timed".
        assertEquals(type + "_call_screen timed", FlurryAgentRecorder.events.get(0));
        assertEquals("Bumaga A4", ((TextView) activity.findViewById(R.id.callerName)).getText().toString());
        assertEquals("Incoming " + ("video".equals(type) ? "Video" : "Audio") + " Call...",
                ((TextView) activity.findViewById(R.id.callType)).getText().toString());
        MediaPlayer ringtone = players.get(0);
        // The ringtone must come from the device's default ringtone URI.
        assertEquals(DataSource.toDataSource(activity, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)), shadowOf(ringtone).getDataSource());
        assertEquals(State.STARTED, shadowOf(ringtone).getState());
        assertTrue(ringtone.isLooping());
        // 30 percent becomes 0.3; the tolerance allows for float rounding.
        assertEquals(0.3f, shadowOf(ringtone).getLeftVolume(), 0.001f);
        return controller;
    }

    /** Accepts the call and checks that the character's own clip plays at the call volume. */
    ShadowMediaPlayer accept(CallerScreenActivity activity) {
        activity.findViewById(R.id.acceptBtn).performClick();
        // Index 1 follows the timed screen event at index 0.
        assertEquals("receive_call", FlurryAgentRecorder.events.get(1));
        // END means the ringtone player was released, not just stopped.
        assertEquals(State.END, shadowOf(players.get(0)).getState());
        ShadowMediaPlayer clip = shadowOf(players.get(1));
        // The clip's raw id must match the character's clip, parsed from its decimal text.
        assertEquals(R.raw.vid9, clip.getSourceResId());
        assertEquals(State.STARTED, clip.getState());
        assertEquals(0.6f, clip.getLeftVolume(), 0.001f);
        assertEquals(View.GONE, activity.findViewById(R.id.incomingButtons).getVisibility());
        return clip;
    }

    @Test
    public void rejectStopsRingingAndEnds() {
        ActivityController<CallerScreenActivity> controller = ring("audio");
        controller.get().findViewById(R.id.rejectBtn).performClick();
        assertEquals(State.END, shadowOf(players.get(0)).getState());
        assertTrue(controller.get().isFinishing());
        // Rejecting never creates a clip player.
        assertEquals(1, players.size());
        controller.destroy();
        // Destroying the activity ends the timed event, which the recorder logs as "... ended".
        assertEquals(Arrays.asList("audio_call_screen timed", "reject_call", "audio_call_screen ended"), FlurryAgentRecorder.events);
    }

    @Test
    public void acceptedAudioCallPlaysTheClipSoundUntilItEnds() {
        CallerScreenActivity activity = ring("audio").get();
        ShadowMediaPlayer clip = accept(activity);
        // An audio call keeps the caller's image and never shows the video surface.
        assertEquals(View.GONE, activity.findViewById(R.id.videoSurface).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.callerImage).getVisibility());

        activity.findViewById(R.id.shareBtn).performClick();
        // Share wraps an ACTION_SEND intent in a chooser, whether or not the screenshot was
        // stored.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Index 2 comes after the screen event and "receive_call".
        assertEquals("share_app_call", FlurryAgentRecorder.events.get(2));

        assertFalse(activity.isFinishing());
        // Firing the clip's completion listener by hand stands in for the clip reaching its end.
        clip.invokeCompletionListener();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void acceptedVideoCallPlaysTheClipWithTheFrontCamera() {
        // One front camera is registered at id 0, so startCameraPreview finds and opens it.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        ActivityController<CallerScreenActivity> controller = ring("video");
        CallerScreenActivity activity = controller.get();
        accept(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.videoSurface).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cameraPreview).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.callerImage).getVisibility());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        activity.findViewById(R.id.endCallBtn).performClick();
        assertTrue(activity.isFinishing());
        controller.destroy();
        // After destroy the clip player, index 1, has been released.
        assertEquals(State.END, shadowOf(players.get(1)).getState());
    }
}
