/*
 * Shows the reminder text from the "MESSAGE" extra and loops the device's default alarm sound
 * until the dismiss area is tapped. The tap stops the sound, opens ReminderActivity and closes
 * this screen. The player is paused in onStop, resumed in onStart and released in onDestroy.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;

public class ReminderAlarmActivity extends BaseActivity {

    public static ReminderActivity instance;
    private TextView txtmessage;
    private String message;
    private RelativeLayout rldismiss;
    MediaPlayer player;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reminderalarmactivity);
        message = getIntent().getStringExtra("MESSAGE");
        rldismiss = (RelativeLayout) findViewById(R.id.rldismiss);
        txtmessage = (TextView) findViewById(R.id.message);
        txtmessage.setText(message);
        rldismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    player.stop();
                }
                Intent intent = new Intent(ReminderAlarmActivity.this, ReminderActivity.class);
                startActivity(intent);
                finish();
            }
        });
        playalarm();
    }

    private void playalarm() {
        try {
            // MediaPlayer.create returns null when it cannot prepare the source, so setLooping
            // then throws. The catch prints the error and leaves the screen silent, and the null
            // checks elsewhere allow for that.
            player = MediaPlayer.create(ReminderAlarmActivity.this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
            player.setLooping(true);
            player.start();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart also runs right after onCreate, when the sound is already playing, so the
        // isPlaying check avoids a second start.
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

    @Override
    protected void onStop() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the player and clears the reference, so no later callback touches a released
        // player.
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }



}
