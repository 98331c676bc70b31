/*
 * Runs a simulated call in two phases driven by button clicks: onCreate reads the name, image
 * resource and type from the launching intent, starts a looping ringtone and wires the buttons;
 * accept stops the ringtone and hands over to acceptCall, which plays the character's clip and,
 * for video, attaches it to a surface and opens the front camera. The ringtone player, clip player
 * and camera live in fields, so stopRinging and onDestroy can release whatever is still held,
 * however the screen ended. Volumes come from the shared preferences as percentages. A timed
 * analytics event is opened in onCreate and closed in onDestroy.
 */
package com.valreto.vladfakecall;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.flurry.android.FlurryAgent;

/**
 * The fake incoming call. It rings until the call is rejected or accepted; an accepted call plays
 * the character's clip, full screen with the front camera in a corner for video, as sound for
 * audio. The clip's end or the end button closes the screen.
 */
public class CallerScreenActivity extends AppCompatActivity {
    /**
     * Null once stopRinging has run, or when the ringtone could not be created.
     */
    MediaPlayer ringtonePlayer;
    /**
     * Stays null until the call is accepted and the clip has been created.
     */
    MediaPlayer callPlayer;
    /**
     * Non-null only after a front camera was opened; onDestroy stops and releases it.
     */
    Camera camera;
    SharedPreferences sp;
    /**
     * Kept so onDestroy can end the same timed event that onCreate began.
     */
    String screenEvent;
    boolean isVideo;
    /**
     * Both keys hold whole percentages; 100 is used when nothing is stored.
     */
    private String SHARED_PREF_VOLUME = "ringtone_volume";
    private String SHARED_PREF_CALL_VOLUME = "call_volume";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caller_screen);
        sp = FlurryConfig.getPreference(this);
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        // A missing extra gives 0 as the image resource.
        int image = intent.getIntExtra("image", 0);
        // Any type other than "video", including no type at all, is treated as an audio call.
        isVideo = "video".equals(intent.getStringExtra("type"));
        screenEvent = isVideo ? FlurryConfig.VIDEO_CALL_SCREEN : FlurryConfig.AUDIO_CALL_SCREEN;
        // true starts a timed event, which endTimedEvent in onDestroy closes.
        FlurryAgent.logEvent(screenEvent, true);

        TextView callerName = findViewById(R.id.callerName);
        callerName.setText(name);
        TextView callType = findViewById(R.id.callType);
        callType.setText(isVideo ? "Incoming Video Call..." : "Incoming Audio Call...");
        ImageView callerImage = findViewById(R.id.callerImage);
        Glide.with(this).load(image)
                .apply(RequestOptions.circleCropTransform())
                .into(callerImage);

        // The device's default ringtone loops until the call is answered or rejected.
        float ringtoneVolume = sp.getInt(SHARED_PREF_VOLUME, 100) / 100f;
        // MediaPlayer.create returns null when the default ringtone cannot be played; the call
        // then stays silent. The volume is the stored percentage divided by 100, so 30 gives 0.3
        // on both channels.
        ringtonePlayer = MediaPlayer.create(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        if (ringtonePlayer != null) {
            ringtonePlayer.setVolume(ringtoneVolume, ringtoneVolume);
            ringtonePlayer.setLooping(true);
            ringtonePlayer.start();
        }

        View rejectBtn = findViewById(R.id.rejectBtn);
        // The ringtone is stopped before finish() so it goes quiet at once instead of at
        // onDestroy; the second stopRinging in onDestroy then does nothing.
        rejectBtn.setOnClickListener(view -> {
            FlurryAgent.logEvent(FlurryConfig.REJECT_CALL);
            stopRinging();
            finish();
        });
        View acceptBtn = findViewById(R.id.acceptBtn);
        acceptBtn.setOnClickListener(view -> {
            FlurryAgent.logEvent(FlurryConfig.RECEIVE_CALL);
            stopRinging();
            acceptCall(name, callType);
        });
        // The end button is shown only by acceptCall; pressing it finishes the screen, and
        // onDestroy releases the clip and camera.
        findViewById(R.id.endCallBtn).setOnClickListener(view -> finish());
        findViewById(R.id.shareBtn).setOnClickListener(view -> shareCall(findViewById(R.id.callScreen)));
    }

    private void acceptCall(String name, TextView callType) {
        findViewById(R.id.incomingButtons).setVisibility(View.GONE);
        findViewById(R.id.endCallBtn).setVisibility(View.VISIBLE);
        callType.setText(isVideo ? "Video Call" : "Audio Call");
        // characterList keeps the clip as the decimal text of its raw id.
        int clip = Integer.parseInt(new characterList().getCharacter(name).getCharacterVideo());
        // For example a stored value of 60 plays the clip at 0.6.
        float callVolume = sp.getInt(SHARED_PREF_CALL_VOLUME, 100) / 100f;
        callPlayer = MediaPlayer.create(this, clip);
        // create returns null when the clip cannot be prepared; the call then ends with a toast.
        if (callPlayer == null) {
            Toast.makeText(this, "Call could not be connected", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        callPlayer.setVolume(callVolume, callVolume);
        // When the clip ends the screen finishes, and onDestroy releases the player.
        callPlayer.setOnCompletionListener(mp -> finish());
        if (isVideo) {
            findViewById(R.id.callerImage).setVisibility(View.GONE);
            SurfaceView videoSurface = findViewById(R.id.videoSurface);
            videoSurface.setVisibility(View.VISIBLE);
            // The clip's display can only be attached once the surface exists, so this happens in
            // surfaceCreated; the null check covers a surface that reports created after onDestroy
            // has cleared the player.
            videoSurface.getHolder().addCallback(new SurfaceCallback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    if (callPlayer != null) callPlayer.setDisplay(holder);
                }
            });
            // The camera preview is requested before the clip starts.
            startCameraPreview();
        }
        callPlayer.start();
    }

    /** Shows the front camera in the small corner view; without one the corner stays hidden. */
    private void startCameraPreview() {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // The loop ends at the first front-facing camera because it also checks camera ==
            // null; Camera.open throwing, for example when the camera is busy or permission is
            // missing, lands in the catch below.
            for (int i = 0; i < Camera.getNumberOfCameras() && camera == null; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    camera = Camera.open(i);
                }
            }
        } catch (Exception e) {
            Log.d("debugErr", "Camera unavailable: " + e.toString());
        }
        if (camera == null) return;
        SurfaceView cameraPreview = findViewById(R.id.cameraPreview);
        // Puts the preview surface above the full-screen video surface so the corner view is not
        // hidden behind it.
        cameraPreview.setZOrderMediaOverlay(true);
        cameraPreview.setVisibility(View.VISIBLE);
        cameraPreview.getHolder().addCallback(new SurfaceCallback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    // A fixed 90-degree turn is applied to the preview.
                    camera.setDisplayOrientation(90);
                    camera.setPreviewDisplay(holder);
                    camera.startPreview();
                } catch (Exception e) {
                    Log.d("debugErr", "Camera preview failed: " + e.toString());
                }
            }
        });
    }

    /**
     * Safe to call more than once: the field is cleared, so later calls skip it.
     */
    private void stopRinging() {
        if (ringtonePlayer != null) {
            ringtonePlayer.stop();
            ringtonePlayer.release();
            ringtonePlayer = null;
        }
    }

    /** Shares a screenshot of the call, or only the app's link when the image cannot be stored. */
    final void shareCall(View view) {
        // The Play Store link is built from the running package name, so it follows the
        // applicationId.
        String url = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
        String textToSend = "Join Me in calling your favorite characters from this amazing " + getString(R.string.app_name) + " App!\n";
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, textToSend);
        intent.putExtra(Intent.EXTRA_TEXT, url);
        try {
            // Any exception while taking the screenshot or storing it in MediaStore is caught
            // below, and the share then goes out as text only.
            Bitmap bitmapImage = messageActivity.getScreenShot(view);
            ContentResolver cr = getContentResolver();
            String bitmapPath = MediaStore.Images.Media.insertImage(cr, bitmapImage, "title", null);
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(bitmapPath));
            intent.setType("image/*");
        } catch (Exception e) {
            Log.d("debugErr", "Error Occurred: " + e.toString());
            intent.setType("text/plain");
        }
        // Logged after the chooser has been started, whichever content type was chosen.
        startActivity(Intent.createChooser(intent, "Share via"));
        FlurryAgent.logEvent(FlurryConfig.SHARE_APP_CALL_PAGE);
    }

    @Override
    protected void onDestroy() {
        // Closes the timed event from onCreate, then frees the ringtone, the clip and the camera
        // in that order; the camera preview is stopped before the camera is released.
        FlurryAgent.endTimedEvent(screenEvent);
        stopRinging();
        if (callPlayer != null) {
            callPlayer.release();
            callPlayer = null;
        }
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onDestroy();
    }

    /** Only surfaceCreated matters here. */
    abstract static class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    }
}
