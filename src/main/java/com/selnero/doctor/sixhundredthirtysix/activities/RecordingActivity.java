package com.selnero.doctor.sixhundredthirtysix.activities;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.io.File;

/**
 * Records a voice note from the microphone and returns its file path under "AUDIO" (result OK);
 * going back without a recording cancels.
 */
public class RecordingActivity extends BaseActivity implements View.OnClickListener {

    private MediaRecorder recorder;
    private String audioPath;
    private boolean recording = false;
    private long startTime;
    private TextView txtTimer, btnRecord, btnDone, btnCancel;
    private final Handler handler = new Handler();
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long seconds = (SystemClock.elapsedRealtime() - startTime) / 1000;
            txtTimer.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
            if (recording)
                handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recording_activity);
        txtTimer = (TextView) findViewById(R.id.txtTimer);
        btnRecord = (TextView) findViewById(R.id.btnRecord);
        btnDone = (TextView) findViewById(R.id.btnDone);
        btnCancel = (TextView) findViewById(R.id.btnCancel);
        btnRecord.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnDone.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        if (v == btnRecord) {
            if (recording)
                stopRecording();
            else
                startRecording();
        } else if (v == btnDone) {
            if (recording)
                stopRecording();
            if (audioPath != null) {
                Intent data = new Intent();
                data.putExtra("AUDIO", audioPath);
                setResult(RESULT_OK, data);
                finish();
            }
        } else if (v == btnCancel) {
            cancel();
        }
    }

    private void startRecording() {
        try {
            File file = new File(Util.getAppDirectory("audio", this), "AUD_" + System.currentTimeMillis() + ".m4a");
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            audioPath = file.getAbsolutePath();
            recording = true;
            startTime = SystemClock.elapsedRealtime();
            btnRecord.setText("Stop");
            btnDone.setEnabled(false);
            handler.post(tick);
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), this);
            releaseRecorder();
            Toast.makeText(this, "Unable to record audio", Toast.LENGTH_SHORT).show();
        }
    }

    private void stopRecording() {
        recording = false;
        handler.removeCallbacks(tick);
        try {
            recorder.stop();
        } catch (Exception e) {
            // Stopped too soon: nothing was recorded.
            audioPath = null;
        }
        releaseRecorder();
        btnRecord.setText("Record");
        btnDone.setEnabled(audioPath != null);
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    private void cancel() {
        if (recording)
            stopRecording();
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(tick);
        releaseRecorder();
    }
}
