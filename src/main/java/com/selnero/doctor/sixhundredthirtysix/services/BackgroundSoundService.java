package com.selnero.doctor.sixhundredthirtysix.services;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;

/**
 * Plays one fixed remote audio clip once per start command; the player is built in onCreate and
 * only prepared and started in onStartCommand.
 */
public class BackgroundSoundService extends Service {

    private static final String TAG = null;
    MediaPlayer player;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("service", "onCreate");
        player = new MediaPlayer();

        try {
            // If setting the source fails, the player stays idle and the later prepareAsync()
            // throws IllegalStateException, which onStartCommand logs and ignores.
            player.setDataSource("http://ivrapi.indiantts.co.in/tts?type=indiantts&text=%E0%A4%95%E0%A5%83%E0%A4%AA%E0%A4%AF%E0%A4%BE%20%E0%A4%A7%E0%A5%8D%E0%A4%AF%E0%A4%BE%E0%A4%A8%E0%A4%A6%E0%A5%87%E0%A4%82,%20%E0%A4%9F%E0%A5%8B%E0%A4%95%E0%A4%A8%20%E0%A4%A8%E0%A4%82%E0%A4%AC%E0%A4%B0%2020%20%E0%A4%86%E0%A4%97%E0%A5%87%20%E0%A4%86%E0%A4%8F%E0%A4%82&api_key=YOUR_API_KEY&user_id=YOUR_USER_ID&action=play&tts.wav");

        } catch (IOException e) {
            e.printStackTrace();
        }
        player.setLooping(false);
        player.setVolume(100,100);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("service", "onStartCommand");

        try {
            if (player != null) {
                // The stream is fetched in the background and playback starts once it is prepared;
                // a start command in a state where preparing is not allowed is logged and ignored.
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
                player.prepareAsync();
            }
        } catch (IllegalStateException e1) {
            e1.printStackTrace();
        }
        // START_NOT_STICKY: the service is not recreated after being killed, so a lost clip is not
        // replayed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        try {
            player.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        player.release();
        stopSelf();
    }

    /**
     * Overriding with an empty body means the deprecated onStart does nothing here.
     */
    @Override
    public void onStart(Intent intent, int startId) {
    }

    public IBinder onUnBind(Intent intent) {
         return null;
     }

     public void onStop() {
    }

      public void onPause() {
     }
    @Override
    public void onLowMemory() {
    }
}
