/*
 * Entry screen that either shows a birthday greeting first or goes straight to the splash
 * fragment. When the intent carries a "MESSAGE" extra, onCreate prepares a looping raw sound and a
 * non-cancelable dialog with a frame animation. Tapping the dialog's dismiss area stops and frees
 * the sound, then calls initialize, which loads Splace_Screen_Fragment into signupFragContainer2.
 * Without the extra, initialize runs at once. instance refers to the activity only between
 * onResume and onPause.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.fragments.Splace_Screen_Fragment;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

public class SignUpActivity extends AppCompatActivity {

    public static SignUpActivity instance;
    MediaPlayer mediaPlayer;
    AnimationDrawable mFrameAnimation;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup);
        if(getIntent().hasExtra("MESSAGE")){
            // The player must exist before createBirthdayDialog runs, because playSound inside it
            // starts mediaPlayer.
            mediaPlayer = MediaPlayer.create(this, R.raw.happybday);
            createBirthdayDialog(getIntent().getStringExtra("MESSAGE"));
        }else {
            initialize();
        }

    }

    private void initialize() {
        Util.statusBarColorChange(this);
        Util.loadFragment2(SignUpActivity.this, R.id.signupFragContainer2, new Splace_Screen_Fragment(), false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        instance = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        instance = null;
    }

    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
    private void createBirthdayDialog(String message) {
        final Dialog dialog = new Dialog(SignUpActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.birthday_dialog);
        // Not cancelable, so the dismiss tap is the only way past the greeting and on to
        // initialize.
        dialog.setCancelable(false);
        ImageView img = (ImageView) dialog.findViewById(R.id.img);
        TextView txtMessage = (TextView) dialog.findViewById(R.id.message);
        txtMessage.setText(message);
        img.setBackgroundResource(R.drawable.film);

        mFrameAnimation = (AnimationDrawable) img.getBackground();
        // Posting defers start until the view is attached to a window; an AnimationDrawable
        // started earlier in onCreate may not run.
        img.post(new Runnable() {
            @Override
            public void run() {
                mFrameAnimation.start();
            }
        });
        playSound();
        RelativeLayout dismiss = (RelativeLayout) dialog.findViewById(R.id.rldismiss);

        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Stopped, released and then nulled, so the null check in onDestroy skips a second
                // release.
                mediaPlayer.stop();
                mediaPlayer.release();
                initialize();
                mediaPlayer = null;
            }
        });

        dialog.show();
        dialog.getWindow();

    }
    /**
     * Looping makes the greeting sound repeat until the dialog is dismissed; errors from the
     * player are only printed.
     */
    public void playSound(){
        try {
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
