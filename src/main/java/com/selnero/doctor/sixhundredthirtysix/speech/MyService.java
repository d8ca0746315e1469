package com.selnero.doctor.sixhundredthirtysix.speech;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Continuous speech recognition for voice prescriptions. It listens with the device's recogniser
 * (android.speech.SpeechRecognizer) and hands every result to AppGlobals.speechDelegate (the
 * screen that started it, e.g. AdvanceSpeech), then listens again until the service is stopped.
 * Started as a foreground service on Android O and later, so it shows a notification.
 */
public class MyService extends Service implements RecognitionListener {

    private static final String CHANNEL_ID = "voice_recognition";
    private static final int NOTIFICATION_ID = 7401;

    private SpeechRecognizer speechRecognizer;
    private Intent recognizerIntent;
    private final Handler handler = new Handler();
    private boolean stopped = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startInForeground();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            startRecognizer();
        } catch (SpeechRecognitionNotAvailable e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    private void startInForeground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Voice prescription", NotificationManager.IMPORTANCE_LOW));
            }
            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(getApplicationInfo().icon != 0 ? getApplicationInfo().icon : android.R.drawable.ic_btn_speak_now)
                    .setContentTitle("Voice prescription")
                    .setContentText("Listening...")
                    .setOngoing(true)
                    .build();
            startForeground(NOTIFICATION_ID, notification);
        }
    }

    private void startRecognizer() throws SpeechRecognitionNotAvailable {
        if (!SpeechRecognizer.isRecognitionAvailable(this)) {
            throw new SpeechRecognitionNotAvailable();
        }
        if (speechRecognizer == null) {
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
            speechRecognizer.setRecognitionListener(this);
            recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
        }
        speechRecognizer.startListening(recognizerIntent);
    }

    /** Listens again shortly after a result or an error, until the service stops. */
    private void listenAgain() {
        if (stopped)
            return;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (stopped || speechRecognizer == null)
                    return;
                try {
                    speechRecognizer.cancel();
                    speechRecognizer.startListening(recognizerIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 300);
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
        if (AppGlobals.speechDelegate != null)
            AppGlobals.speechDelegate.onStartOfSpeech();
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        if (AppGlobals.speechDelegate != null)
            AppGlobals.speechDelegate.onSpeechRmsChanged(rmsdB);
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
        if (AppGlobals.speechDelegate != null)
            AppGlobals.speechDelegate.onEndOfSpeech();
    }

    @Override
    public void onError(int error) {
        listenAgain();
    }

    @Override
    public void onResults(Bundle results) {
        ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (matches != null && !matches.isEmpty() && AppGlobals.speechDelegate != null) {
            AppGlobals.speechDelegate.onSpeechResult(matches.get(0));
        }
        listenAgain();
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        ArrayList<String> partial = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (partial != null && AppGlobals.speechDelegate != null) {
            AppGlobals.speechDelegate.onSpeechPartialResults(partial);
        }
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }

    @Override
    public void onDestroy() {
        stopped = true;
        handler.removeCallbacksAndMessages(null);
        if (speechRecognizer != null) {
            try {
                speechRecognizer.cancel();
                speechRecognizer.destroy();
            } catch (Exception ignored) {
            }
            speechRecognizer = null;
        }
        super.onDestroy();
    }
}
