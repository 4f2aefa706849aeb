/*
 * Turns incoming Firebase data messages into local notifications. onMessageReceived reads the
 * options from the data map and calls sendNotification, which may raise the volume, builds the
 * notification and either posts it at once or hands it to DownloadImage to post after fetching a
 * picture. When asked, TurnOnCameraLight separately blinks the camera flash on a background
 * thread. The builder, manager and pending intent fields are reassigned for every message, so they
 * only hold the latest one.
 */
package com.obsara.mtk.obsara.services;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.user.main.MainActivity;
import com.obsara.mtk.obsara.user.user;

import java.io.InputStream;
import java.net.URL;

public class FireBaseServiceNotifications extends FirebaseMessagingService {

    public NotificationCompat.Builder notifiBuilder;
    public NotificationManager notificationManager;
    public PendingIntent pendingIntent;
    public user user;


    //vibracion

    public long[] vibration = new long[]{500, 500, 500, 500, 1000, 1000, 500, 500};

    public void vibrate() {
    }


    public void adjustVolume() {
        AudioManager audio = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // Ten steps, i from 0 to 9; direction 1 is AudioManager.ADJUST_RAISE, so each call raises
        // the most relevant stream by one step with a sound, and the volume cannot go past that
        // stream's maximum.
        for (Integer i = 0; i <= 9; i++) {
            audio.adjustVolume(1, AudioManager.FLAG_PLAY_SOUND);
        }
    }

    @SuppressLint("WrongThread")
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages with an empty data map are ignored, so a payload carrying only a notification
        // block posts nothing from this method.
        if (remoteMessage.getData().size() > 0) {
            String title, message, imageUrl, click_action, company_id, ajust_sound, vibration_pattern, alarm_sound, turn_on_light, icon, id;
            user = new user(getApplicationContext());

            title = remoteMessage.getData().get("title");
            message = remoteMessage.getData().get("body");
            imageUrl = remoteMessage.getData().get("image_url");
            // Each optional key becomes null when absent or empty; Boolean.valueOf(null) is false,
            // so a missing flag disables its feature, and only a case-insensitive "true" enables
            // one.
            click_action = remoteMessage.getData().get("click_action") != null && !remoteMessage.getData().get("click_action").isEmpty() ? remoteMessage.getData().get("click_action") : null;
            company_id = remoteMessage.getData().get("company_id") != null && !remoteMessage.getData().get("company_id").isEmpty() ? remoteMessage.getData().get("company_id") : null;
            ajust_sound = remoteMessage.getData().get("ajust_sound") != null && !remoteMessage.getData().get("ajust_sound").isEmpty() ? remoteMessage.getData().get("ajust_sound") : null;
            vibration_pattern = remoteMessage.getData().get("vibration_pattern") != null && !remoteMessage.getData().get("vibration_pattern").isEmpty() ? remoteMessage.getData().get("vibration_pattern") : null;
            alarm_sound = remoteMessage.getData().get("alarm_sound") != null && !remoteMessage.getData().get("alarm_sound").isEmpty() ? remoteMessage.getData().get("alarm_sound") : null;
            turn_on_light = remoteMessage.getData().get("turn_on_light") != null && !remoteMessage.getData().get("turn_on_light").isEmpty() ? remoteMessage.getData().get("turn_on_light") : null;
            // icon and id fall back to "0"; a non-numeric value makes Integer.valueOf throw before
            // any notification is built.
            icon = remoteMessage.getData().get("icon") != null && !remoteMessage.getData().get("icon").isEmpty() ? remoteMessage.getData().get("icon") : "0";
            id = remoteMessage.getData().get("id") != null && !remoteMessage.getData().get("id").isEmpty() ? remoteMessage.getData().get("id") : "0";

            this.sendNotification(message, title, imageUrl, click_action, company_id, Boolean.valueOf(ajust_sound), Boolean.valueOf(vibration_pattern), Boolean.valueOf(alarm_sound), Integer.valueOf(icon), Integer.valueOf(id));

            // The blink starts after sendNotification returns, so it can overlap a picture
            // download that is still pending.
            if (Boolean.valueOf(turn_on_light)) {
                new TurnOnCameraLight().execute();
            }
        }
    }

    /**
     * Opens the camera when the device reports a flash, switches the torch on and off ten times
     * with a 200 ms sleep before each switch, about four seconds in all, then releases the camera.
     */
    class TurnOnCameraLight extends AsyncTask<Void, Void, Void> {

        private boolean hasFlash;
        private boolean isFlashOn;

        private Parameters params;
        private Boolean busy;
        private Camera camera;

        @Override
        protected void onCancelled(Void result) {
            super.onCancelled(result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // openCamera leaves camera null when there is no flash or opening fails; turnOnFlash
            // then returns at once on each pass, so the loop does nothing.
            openCamera();

            // blink the flash ten times
            for (Integer i = 0; i <= 9; i++) {
                turnOnFlash();
                turnOffFlash();
            }
            if (camera != null) {
                camera.release();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            busy = false;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        public void turnOnFlash() {

            // isFlashOn makes repeated calls no-ops until turnOffFlash clears it; params only
            // gates entry, since the parameters are read fresh from the camera below.
            if (!isFlashOn) {
                if (camera == null || params == null) {
                    return;
                }

                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {

                    // Placed in finally, so an interrupted sleep still switches the torch on;
                    // stopPreview in turnOffFlash undoes the startPreview here.
                    params = camera.getParameters();
                    params.setFlashMode(Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(params);
                    camera.startPreview();
                    isFlashOn = true;
                }
            }

        }

        public void turnOffFlash() {

            if (isFlashOn) {
                if (camera == null || params == null) {
                    return;
                }

                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // Mirror of turnOnFlash: flash mode off, preview stopped, and isFlashOn
                    // cleared so the next turnOnFlash acts again.
                    params = camera.getParameters();
                    params.setFlashMode(Parameters.FLASH_MODE_OFF);
                    camera.setParameters(params);
                    camera.stopPreview();
                    isFlashOn = false;
                }
            }

        }

        /**
         * Opens the camera at most once per task; a RuntimeException from Camera.open, such as
         * when the camera is already held, is swallowed and leaves camera and params null.
         */
        public void openCamera() {
            hasFlash = getApplicationContext().getPackageManager()
                    .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
            if (hasFlash) {
                if (camera == null) {
                    try {
                        camera = Camera.open();
                        params = camera.getParameters();
                        busy = true;
                    } catch (RuntimeException e) {
                    }
                }
            }
        }

    }

    /**
     * Builds the tap intent, raises the volume if asked, picks the small icon and posts the
     * notification under id, either directly or through DownloadImage.
     */
    public void sendNotification(String messageBody, String title, String imageUrl, String click_action, String company_id, Boolean ajust_sound, Boolean vibration_pattern, Boolean alarm_sound, Integer icon, Integer id) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("click_action", click_action);
        intent.putExtra("company_id", company_id);

        if (ajust_sound) {
            this.adjustVolume();
        }

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every message and
        // replaces its extras, so tapping any of these notifications opens MainActivity with the
        // latest click_action and company_id.
        pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        notifiBuilder = new NotificationCompat.Builder(this);

        // 1 selects ic_make, 2 selects ic_hold, and 0 or any other number ic_alert.
        switch (icon) {
            case 1:
                notifiBuilder.setSmallIcon(R.drawable.ic_make);
                break;
            case 2:
                notifiBuilder.setSmallIcon(R.drawable.ic_hold);
                break;
            case 0:
                notifiBuilder.setSmallIcon(R.drawable.ic_alert);
                break;
            default:
                notifiBuilder.setSmallIcon(R.drawable.ic_alert);
                break;
        }

        notifiBuilder.setContentTitle(title);
        notifiBuilder.setContentText(messageBody);

        if (vibration_pattern) {
            notifiBuilder.setVibrate(vibration);
        }

        Uri sound = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.achievement);

        notifiBuilder.setSound(sound);
        // Tapping opens MainActivity but leaves the notification in place.
        notifiBuilder.setAutoCancel(false);
        notifiBuilder.setColor(getResources().getColor(R.color.colorPrimary));
        notifiBuilder.setContentIntent(pendingIntent);

        // With a non-empty URL the post waits for the download; otherwise it is posted now.
        // Posting reuses id, so a new message with the same id, including the default 0, replaces
        // the earlier notification.
        if (imageUrl != null && !imageUrl.equals("")) {
            new DownloadImage(notifiBuilder, id).execute(imageUrl);
        } else {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(id, notifiBuilder.build());
        }
    }


    /**
     * Fetches the picture on a background thread and posts the notification from onPostExecute on
     * the main thread.
     */
    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {

        // The notification's own builder and id, as another message may replace notifiBuilder meanwhile.
        private final NotificationCompat.Builder builder;
        private final Integer id;

        DownloadImage(NotificationCompat.Builder builder, Integer id) {
            this.builder = builder;
            this.id = id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... urls) {

            // Only the first URL passed to execute is used.
            String imageURL = urls[0];
            Bitmap bitmap = null;
            // Any failure, from a malformed URL to a network or read error, is printed and leaves
            // bitmap null; decodeStream also returns null for data it cannot decode.
            try {
                // Download Image from URL
                InputStream input = new URL(imageURL).openStream();
                // Decode Bitmap
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {

            // The notification is still posted when the download failed, with the picture style
            // built from a null bitmap.
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(result));

            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.notify(id, builder.build());
        }
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }
}
