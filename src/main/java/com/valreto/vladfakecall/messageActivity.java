/*
 * Runs a simulated chat screen with the character named by the "name" extra, looked up through
 * characterList and shown in a header with name and round avatar. An empty chat list goes to both
 * the history adapter and the horizontal options adapter, together with a callback that refreshes
 * both lists, plays the sent and received sounds, scrolls down, shows "Typing..." for two seconds
 * and counts picks in shared preferences to show an interstitial ad. The call buttons check
 * runtime permissions, then start CallerScreenActivity inside the interstitial callback. The share
 * button screenshots the window and shares it, falling back to a text-only share.
 */
package com.valreto.vladfakecall;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.Callable;

public class messageActivity extends AppCompatActivity {
    /**
     * Question and answer sets built by characterList for this character and handed to the options
     * adapter.
     */
    ArrayList<questionAnsModel> ques;
    characterList characterListModel;
    characterModel character;
    TextView onlineText;
    RecyclerView chatOptionsRecycler;
    /**
     * Drawable resource id, used for the header avatar and forwarded to the caller screen as the
     * "image" extra.
     */
    int characterImage;
    /**
     * Holds the player created most recently; each sound replaces it, and earlier players release
     * themselves on completion.
     */
    MediaPlayer mp;
    SharedPreferences sp;
    /**
     * One editor shared by every click-count write in the options callback.
     */
    SharedPreferences.Editor ed;
    adsManager ads;
    /**
     * Playback volume as a 0 to 1 fraction, the range MediaPlayer.setVolume takes.
     */
    float chatVolume;
    private String SHARED_PREF_CHAT_VOLUME = "chat_volume";
    private String SHARED_PREF_CHAT_BG = "chat_bg";
    private String SHARED_PREF_CHAT_CLICKS = "chat_clicks";
    private String SHARED_PREF = "appsettings";
    /**
     * Example: with 3, stored counts go 1, 2, 3, and the fourth pick gives 4 > 3, shows the ad and
     * stores 0, so one ad per four picks.
     */
    private int chatClicksAdInterval = 3; //Show ad once the click count exceeds this value

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // Created before any listener below so the option callback and call buttons can use it.
        ads = new adsManager(this, "messageActivity");
        // Timed event, closed by endTimedEvent in onDestroy.
        FlurryAgent.logEvent(FlurryConfig.CHAT_SCREEN, true);
        sp = getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        ed = sp.edit();
        // Stored as a whole percentage with 100 as default; for example 40 becomes 0.4f.
        chatVolume = sp.getInt(SHARED_PREF_CHAT_VOLUME, 100) / 100f;
        Intent intent = getIntent();
        // The same name is passed on to CallerScreenActivity by both call buttons.
        String name = intent.getStringExtra("name");
        characterListModel = new characterList();
        character = characterListModel.getCharacter(name);
        characterImage = character.getCharacterImage();
        onlineText = findViewById(R.id.onlineText);
        //Back Button
        ImageView backBtn = findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //Setting Sender Name
        TextView senderName = findViewById(R.id.senderName);
        senderName.setText(character.getFirstName());
        //Setting Sender Image
        ImageView senderImage = findViewById(R.id.senderImage);
        Glide.with(messageActivity.this).load(characterImage)
                .apply(RequestOptions.circleCropTransform())
                .into(senderImage);
        //Chat Area
        NestedScrollView mainChatScroller = findViewById(R.id.mainChatScroller);
        mainChatScroller.setSmoothScrollingEnabled(true);
        RecyclerView recView = findViewById(R.id.chatHistory);
        LinearLayoutManager llm = new LinearLayoutManager(messageActivity.this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recView.setLayoutManager(llm);
        // This one list instance is shared by the history adapter and the options adapter, so the
        // notifyDataSetChanged calls in the callback show whatever has been added to it.
        ArrayList<chatHistoryModel> chats = new ArrayList<>();
        ques = characterListModel.getChatQnAs(character, this);
        chatAdapter adp = new chatAdapter(messageActivity.this, chats);
        recView.setAdapter(adp);
        chatOptionsRecycler = findViewById(R.id.chatOptions);
        LinearLayoutManager llmO = new LinearLayoutManager(messageActivity.this, RecyclerView.HORIZONTAL, false);
        chatOptionsRecycler.setLayoutManager(llmO);
        // Callback given to the options adapter; it ties together status text, both list
        // refreshes, sounds, scrolling and the ad counter.
        chatOptionsAdapter adpO = new chatOptionsAdapter(ques, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Stays until the 2000 ms runnable below sets the status back to "Online".
                onlineText.setText("Typing...");
                chatOptionsRecycler.getAdapter().notifyDataSetChanged();
                TextView noMessage = findViewById(R.id.noMessage);
                noMessage.setVisibility(View.GONE);
                recView.getAdapter().notifyDataSetChanged();
                //Sent message sound
                mp = MediaPlayer.create(messageActivity.this, R.raw.mssg_sent);
                if (mp.isPlaying()) {
                    mp.stop();
                }
                mp.setVolume(chatVolume, chatVolume);
                mp.setLooping(false);
                // Each sound frees its own player when it ends, so players don't pile up over a chat.
                mp.setOnCompletionListener(MediaPlayer::release);
                mp.start();
                //Navigate Down
                Handler handler = new android.os.Handler();
                // Waits 100 ms so the scroll target uses the history height after the new rows are
                // laid out.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        mainChatScroller.smoothScrollTo(0, recView.getHeight(), 200);
                    }
                }, 100);
                //Bot Message and navigate down
                Handler messageSend = new android.os.Handler();
                // After 2000 ms it scrolls again, plays the receive sound through a new player
                // stored in mp, and restores the "Online" status.
                messageSend.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mainChatScroller.smoothScrollTo(0, recView.getHeight(), 200);
                        mp = MediaPlayer.create(messageActivity.this, R.raw.mssg_receive);
                        if (mp.isPlaying()) {
                            mp.stop();
                        }
                        mp.setVolume(chatVolume, chatVolume);
                        mp.setLooping(false);
                        // Each sound frees its own player when it ends, so players don't pile up over a chat.
                        mp.setOnCompletionListener(MediaPlayer::release);
                        mp.start();
                        onlineText.setText("Online");
                    }
                }, 2000);
                // Jumps to the bottom at once; the delayed smooth scrolls follow once the list has
                // grown.
                mainChatScroller.fullScroll(NestedScrollView.FOCUS_DOWN);
                // The count is read from and written back to preferences, so it carries over
                // between visits to this screen.
                int clicksDone = sp.getInt(SHARED_PREF_CHAT_CLICKS, 0);
                clicksDone = clicksDone + 1;
                if (clicksDone > chatClicksAdInterval) {
                    ads.showInterstitial();
                    clicksDone = 0;
                }
                ed.putInt(SHARED_PREF_CHAT_CLICKS, clicksDone);
                // commit writes synchronously, so the next pick reads the updated count.
                ed.commit();
                return null;
            }
        }, chats, character);
        chatOptionsRecycler.setAdapter(adpO);
        //Audio Call Btn
        ImageView audioCallBtn = findViewById(R.id.audioCallBtn);
        audioCallBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checking permissions before moving to caller screen
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(messageActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                            Toast.makeText(messageActivity.this, "Please Grant Permissions to Continue", Toast.LENGTH_LONG).show();
                            // Request code is random in 0 to 999, and the click returns without
                            // launching, so the call only starts on a later tap once permission is
                            // granted.
                            ActivityCompat.requestPermissions(messageActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    new java.util.Random().nextInt(1000));
                            return;
                        }
                    }
                }
                // Extras "name", "image" and "type" are what the caller screen receives; "audio"
                // marks a voice call.
                final Intent intent = new Intent(messageActivity.this, CallerScreenActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("image", characterImage);
                intent.putExtra("type", "audio");
                // The call screen is started from inside the callback handed to the interstitial.
                ads.showInterstitial(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        try {
                            // Fades the new screen in and this one out; if building or using the
                            // options throws, the catch starts the same intent without animation.
                            final ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeCustomAnimation(messageActivity.this, android.R.anim.fade_in, android.R.anim.fade_out);
                            final Bundle bndlanimation = activityOptionsCompat.toBundle();
                            startActivity(intent, bndlanimation);
                        } catch (Exception e) {
                            startActivity(intent);
                        }
                        return null;
                    }
                });
            }
        });
        //Video Call
        ImageView videoCallBtn = findViewById(R.id.videoCallBtn);
        videoCallBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checking permissions before moving to caller screen
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(messageActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED ||
                                ContextCompat.checkSelfPermission(messageActivity.this,
                                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                            Toast.makeText(messageActivity.this, "Please Grant Permissions to Continue", Toast.LENGTH_LONG).show();
                            // Asks for both permissions together even when only one is denied.
                            ActivityCompat.requestPermissions(messageActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                                    new java.util.Random().nextInt(1000));
                            return;
                        }
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(messageActivity.this,
                                Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                            Toast.makeText(messageActivity.this, "Please Grant Permissions to Continue", Toast.LENGTH_LONG).show();
                            ActivityCompat.requestPermissions(messageActivity.this, new String[]{Manifest.permission.CAMERA},
                                    new java.util.Random().nextInt(1000));
                            return;
                        }
                    }
                }
                final Intent intent = new Intent(messageActivity.this, CallerScreenActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("image", characterImage);
                // "video" is the only extra that differs from the audio button.
                intent.putExtra("type", "video");
                ads.showInterstitial(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        try {
                            final ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeCustomAnimation(messageActivity.this, android.R.anim.fade_in, android.R.anim.fade_out);
                            final Bundle bndlanimation = activityOptionsCompat.toBundle();
                            startActivity(intent, bndlanimation);
                        } catch (Exception e) {
                            startActivity(intent);
                        }
                        return null;
                    }
                });
            }
        });
        //Screenshot Btn
        ImageView shareCallBtn = findViewById(R.id.shareCallBtn);
        shareCallBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Capture runs 200 ms after the click, on a posted runnable.
                Toast.makeText(messageActivity.this, "Sharing... Please Wait", Toast.LENGTH_SHORT).show();
                Handler sharingHandler = new android.os.Handler();
                sharingHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Although this passes the chat area, getScreenShot captures that view's
                        // root, so the whole window is shared.
                        LinearLayout ll = findViewById(R.id.mainChatArea);
                        shareResults(ll);
                    }
                }, 200);
            }
        });
        //Volume Changing
        try {
            // Sets the music stream to index 15 with no flags, so no volume UI appears; any
            // failure is only logged.
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 15, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Background preference defaults to true, so the animated background loads unless it has
        // been turned off.
        if (sp.getBoolean(SHARED_PREF_CHAT_BG, true)) {
            ImageView chatBg = findViewById(R.id.chatBg);
            Glide.with(this).load(R.raw.chatbg).into(chatBg);
        }
    }

    /**
     * Enables the root view's drawing cache, copies it into a new Bitmap, then disables the cache;
     * the copy keeps the image after the cache is turned off.
     */
    public static Bitmap getScreenShot(View view) {
        View screenView = view.getRootView();
        screenView.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(screenView.getDrawingCache());
        screenView.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Saves the screenshot into the device image store, then shares that image with a promo
     * subject and the app's store link as text.
     */
    final void shareResults(View view) {
        try {
            String url = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
            String textToSend = "Join Me in chatting with your favorite characters from this amazing " + getString(R.string.app_name) + " App!\n";
            Bitmap bitmapImage = getScreenShot(view);
            ContentResolver cr = getContentResolver();
            // Stored with the title "title" and no description; the returned string is a content
            // URI parsed below.
            String bitmapPath = MediaStore.Images.Media.insertImage(cr, bitmapImage, "title", null);
            Uri contentImgUri = Uri.parse(bitmapPath);
            final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(android.content.Intent.EXTRA_STREAM, contentImgUri);
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, textToSend);
            intent.putExtra(android.content.Intent.EXTRA_TEXT, url);
            startActivity(Intent.createChooser(intent, "Share via"));
            FlurryAgent.logEvent(FlurryConfig.SHARE_APP_CHAT_PAGE);
        } catch (Exception e) {
            Log.d("debugErr", "Error Occurred: " + e.toString());
            shareApp();
        }
    }

    /**
     * Shares only the store link and a promo line as plain text, without an image.
     */
    private void shareApp() {
        String url = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
        String textToSend = "Download this amazing " + getString(R.string.app_name) + " App and Call your favorite characters!";
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        // FLAG_ACTIVITY_NEW_DOCUMENT lets the chooser open as its own document task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, textToSend);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, url);
        startActivity(Intent.createChooser(intent, "Share Via"));
        // Logs the same event as the image share, so both paths count as one share action.
        FlurryAgent.logEvent(FlurryConfig.SHARE_APP_CHAT_PAGE);
    }

    @Override
    protected void onDestroy() {
        // Closes the timed event opened in onCreate before the activity is torn down.
        FlurryAgent.endTimedEvent(FlurryConfig.CHAT_SCREEN);
        super.onDestroy();
    }
}
