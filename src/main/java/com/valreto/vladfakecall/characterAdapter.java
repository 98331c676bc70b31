/*
 * Binds a list of characters to rows that show a circle-cropped image and a name, and turns a row
 * tap into a bottom-sheet menu for an audio call, a video call or a chat. When neither Wi-Fi nor
 * mobile data is connected, a tap only shows a toast. Each menu button first checks the runtime
 * permissions its Android version needs; if any is denied, it requests them and stops, so the user
 * must tap again after granting. On success the button passes the character's name and image
 * resource to the next screen, with a fade transition when the options bundle can be built.
 */
package com.valreto.vladfakecall;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.Random;

public class characterAdapter extends RecyclerView.Adapter<characterAdapter.viewHolder>{

    /**
     * Holds a reference to the caller's list and reads it by position, so later changes to it show
     * only after the adapter is notified.
     */
    ArrayList<characterModel> characters;
    Context context;
    /**
     * The activity is needed to show the bottom sheet, request permissions and start screens with
     * transition options.
     */
    Activity activity;
    adsManager ads;

    public characterAdapter(Activity activity, ArrayList<characterModel> characters, adsManager ads) {
        this.activity = activity;
        // The application context is used for toasts and the connectivity check.
        this.context = activity.getApplicationContext();
        this.characters = characters;
        this.ads = ads;
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.character_layout,parent,false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int position) {
        // Fields are read by position on every bind, so a recycled row shows whatever entry now
        // sits at that position.
        String characterName = characters.get(position).getCharacterName();
        int characterImage = characters.get(position).getCharacterImage();
        String characterVideo = characters.get(position).getCharacterVideo();
        holder.setData(context, characterName, characterImage, characterVideo, ads);
    }

    @Override
    public int getItemCount() {
        return characters.size();
    }

    public class viewHolder extends RecyclerView.ViewHolder
    {
        RelativeLayout layout;
        ImageView image;
        TextView name;

        public viewHolder(@NonNull View itemView)
        {
            super(itemView);
            // Views are looked up once per holder and reused across binds.
            layout = itemView.findViewById(R.id.characterLayout);
            image=itemView.findViewById(R.id.characterImage);
            name=itemView.findViewById(R.id.characterName);
        }
        /**
         * Every bind replaces the row's click listener, so a tap always acts on the character most
         * recently bound to that row.
         */
        public  void setData(Context context, String characterName,int characterImage, String video, adsManager ads)
        {
            name.setText(characterName);
            // Glide loads the drawable resource id with a circle crop; because the load targets
            // this image view, a new bind replaces a recycled row's earlier request.
            Glide.with(image.getContext())
                    .load(characterImage)
                    .apply(RequestOptions.circleCropTransform())
                    .into(image);

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    // Connectivity is checked at tap time, so the list stays usable offline but no
                    // menu opens.
                    if (!isInternetConnected(context)){
                        Toast.makeText(context, "No Network Available. Internet Connection is required to place a Call", Toast.LENGTH_LONG).show();
                    }else{
                        // A new sheet is built per tap and can be dismissed with back or by
                        // touching outside it.
                        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity, R.style.TransparentDialog);
                        bottomSheetDialog.setContentView(R.layout.call_options_layout);
                        bottomSheetDialog.setCancelable(true);
                        bottomSheetDialog.setCanceledOnTouchOutside(true);
                        CardView audioCallBtn = bottomSheetDialog.findViewById(R.id.audioCallBtn);
                        CardView videoCallBtn = bottomSheetDialog.findViewById(R.id.videoCallBtn);
                        CardView chatBtn = bottomSheetDialog.findViewById(R.id.chatBtn);
                        CardView goBackBtn = bottomSheetDialog.findViewById(R.id.goBackBtn);
                        audioCallBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Storage permission is checked only from Android 6.0 (M) up to,
                                // but not including, Android 13 (TIRAMISU). If it is denied, the
                                // user is asked and this tap ends without starting the call.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU){
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        int storage = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                        if (storage == PackageManager.PERMISSION_DENIED) {
                                            Toast.makeText(context, "Please Grant Permissions to Continue", Toast.LENGTH_LONG).show();
                                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new Random().nextInt(1000));
                                            return;
                                        }
                                    }
                                }
                                Intent intent = new Intent(activity, CallerScreenActivity.class);
                                intent.putExtra("name", characterName);
                                intent.putExtra("image", characterImage);
                                intent.putExtra("type", "audio");
                                // The sheet is dismissed before the next screen starts so it is
                                // gone when the user comes back.
                                bottomSheetDialog.dismiss();
                                    try {
                                        // Starting with the fade-animation bundle is tried first;
                                        // any exception falls back to a plain start with the same
                                        // intent.
                                        Bundle options = ActivityOptionsCompat.makeCustomAnimation (context, android.R.anim.fade_in, android.R.anim.fade_out).toBundle();
                                        activity.startActivity(intent, options);
                                    } catch (Exception e) {
                                        activity.startActivity(intent);
                                    }
                            }
                        });
                        videoCallBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // From Android 6.0, video needs the camera, plus storage below
                                // Android 13. Any denial requests that version's whole set and
                                // ends the tap.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        int storage = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                        int camera = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
                                        if (storage == PackageManager.PERMISSION_DENIED || camera == PackageManager.PERMISSION_DENIED) {
                                            Toast.makeText(context, "Please Grant Permissions to Continue", Toast.LENGTH_LONG).show();
                                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new Random().nextInt(1000));
                                            return;
                                        }
                                    }
                                }else {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        int camera = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
                                        if (camera == PackageManager.PERMISSION_DENIED) {
                                            Toast.makeText(context, "Please Grant Permissions to Continue", Toast.LENGTH_LONG).show();
                                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, new Random().nextInt(1000));
                                            return;
                                        }
                                    }
                                }
                                // Same extras as the audio button except type, which is "video"
                                // here.
                                Intent intent = new Intent(activity, CallerScreenActivity.class);
                                intent.putExtra("name", characterName);
                                intent.putExtra("image", characterImage);
                                intent.putExtra("type", "video");
                                bottomSheetDialog.dismiss();
                                    try {
                                        Bundle options = ActivityOptionsCompat.makeCustomAnimation (context, android.R.anim.fade_in, android.R.anim.fade_out).toBundle();
                                        activity.startActivity(intent, options);
                                    } catch (Exception e) {
                                        activity.startActivity(intent);
                                    }
                            }
                        });
                        chatBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU){
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        int storage = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                        if (storage == PackageManager.PERMISSION_DENIED) {
                                            Toast.makeText(context, "Please Grant Permissions to Continue", Toast.LENGTH_LONG).show();
                                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new Random().nextInt(1000));
                                            return;
                                        }
                                    }
                                }
                                // Chat opens messageActivity with only the name and image extras;
                                // no type extra is sent.
                                Intent intent = new Intent(activity, messageActivity.class);
                                intent.putExtra("name", characterName);
                                intent.putExtra("image", characterImage);
                                bottomSheetDialog.dismiss();
                                    try {
                                        Bundle options = ActivityOptionsCompat.makeCustomAnimation (context, android.R.anim.fade_in, android.R.anim.fade_out).toBundle();
                                        activity.startActivity(intent, options);
                                    } catch (Exception e) {
                                        activity.startActivity(intent);
                                    }
                            }
                        });
                        goBackBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bottomSheetDialog.dismiss();
                            }
                        });

                        bottomSheetDialog.show();
                    }
                }
            });
        }

        /**
         * Checks Wi-Fi first, then mobile data, and returns true as soon as either is connected.
         * Other transports are not checked, so a device using only one of them counts as offline.
         */
        private boolean isInternetConnected(final Context context) {
            final ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo wifiNetwork = cm
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // getNetworkInfo can return null when the device has no network of that type, so each
            // result is null-checked before isConnected.
            if (wifiNetwork != null && wifiNetwork.isConnected()) {
                return true;
            }

            final NetworkInfo mobileNetwork = cm
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobileNetwork != null && mobileNetwork.isConnected()) {
                return true;
            }

            return false;
        }
    }
}
