/*
 * Shows one image or video in full screen, chosen by the intent extras "TYPE" and "IMAGE". "TYPE"
 * equal to "IMAGE" in any case shows the zoomable TouchImageView: paths containing "http" are
 * loaded through Picasso after NetworkMgr.resolve, and others are set as a URI. Any other type
 * plays the path in the VideoView with media controls. UploadImageTask offers a second route that
 * downloads a bitmap on a background thread into the shared myBitmap field, scales it to fit the
 * display and sets it on the image view.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkMgr;
import com.selnero.doctor.sixhundredthirtysix.utilities.TouchImageView;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@SuppressLint("ClickableViewAccessibility")
public class ZoomActivity extends Activity {

    private TouchImageView touchimage;

    private TextView txtMessage;

    private boolean isUrl;

    private String path;
    /**
     * Written by getBitmapFromURL and scaleToActualAspectRatio on the background thread, then read
     * in onPostExecute on the UI thread; AsyncTask runs onPostExecute only after doInBackground
     * returns.
     */
    Bitmap myBitmap = null;

    String type;
    int pos;
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.mb_zoom_view);

        touchimage = (TouchImageView) findViewById(R.id.zoomView);
        txtMessage = (TextView) findViewById(R.id.txtMessage);

        video = (VideoView) findViewById(R.id.video);

        path = getIntent().getStringExtra("IMAGE");

        type = getIntent().getStringExtra("TYPE");

        pos = getIntent().getIntExtra("Pos", 0);

        // A missing "TYPE" or "IMAGE" extra arrives as null, so equalsIgnoreCase or contains
        // throws; the catch logs it and the views keep their layout defaults.
        try {
            if(type.equalsIgnoreCase("IMAGE")){
                touchimage.setVisibility(View.VISIBLE);
                video.setVisibility(View.GONE);
                // The substring test matches both http and https addresses, and also any local
                // path that happens to contain "http".
                if(path.contains("http")){

                    Picasso.with(this)
                            .load(NetworkMgr.resolve(path))
                            .into(touchimage);
                }
                else {
                    touchimage.setImageURI(Uri.parse(path));
                }
            }
            else{
                touchimage.setVisibility(View.GONE);
                video.setVisibility(View.VISIBLE);
                // VideoView prepares the source asynchronously, so start here queues playback
                // rather than waiting for it; the MediaController adds the play and pause
                // controls.
                video.setVideoURI(Uri.parse(path));

                MediaController mediaController = new MediaController(this);
                video.setMediaController(mediaController);
                video.start();
            }
        }catch (Exception e){
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());
        }

    }
    /**
     * Opens the connection, decodes the stream into myBitmap and returns it. An IOException is
     * logged and gives null while leaving myBitmap unchanged. The finally block closes the stream
     * and disconnects on both paths.
     */
    private  Bitmap getBitmapFromURL(String src) {
        HttpURLConnection connection = null;
        InputStream input = null;
        try {
            URL url = new URL(src);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            input = connection.getInputStream();
            myBitmap = BitmapFactory.decodeStream(input);
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Scales to exactly newWidth by newHeight without keeping the ratio; note the height comes
     * before the width. Example: a 200x100 bitmap with newHeight 50 and newWidth 50 gets scales
     * 0.25 and 0.5 and becomes 50x50. A null input returns null.
     */
    private Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
        Bitmap resizedBitmap = null;
        if (bm != null){

        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);

        // "RECREATE" THE NEW BITMAP
         resizedBitmap = Bitmap.createBitmap(
                bm, 0, 0, width, height, matrix, false);
          }
        return resizedBitmap;
    }
    /**
     * Shrinks a bitmap to fit the display while keeping its ratio, never enlarging it. Example on
     * a 1080x1920 display: 2160x3000 becomes 1080x(1080*3000/2160)=1080x1500, and 800x4000 skips
     * the width pass and becomes (1920*800/4000)x1920=384x1920. Integer division truncates the
     * derived side.
     */
    public Bitmap scaleToActualAspectRatio(Bitmap bitmap)
    {
        if(bitmap!=null) {
            int deviceWidth = getWindowManager().getDefaultDisplay().getWidth();
            int deviceHeight = getWindowManager().getDefaultDisplay().getHeight();

            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();


            if (bitmapWidth > deviceWidth) {
                int newWidth = deviceWidth;
                int newHeight = (newWidth * bitmapHeight) / bitmapWidth;
                // A very tall bitmap can reach this cap. With 2000x8000 on a 1080x1920 display the
                // derived height is 4320, capped to 1920, which gives 1080x1920 and not the
                // original ratio.
                if (newHeight > deviceHeight) {
                    newHeight = deviceHeight;
                }

                // On failure the exception is logged and the unscaled bitmap goes on.
                try {
                    bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());
                }
                // already fits the screen height, so the height pass below is skipped
                bitmapHeight = newHeight;
            }

            // bitmapWidth still holds the original width here, which is correct because this pass
            // only runs when the width pass did not.
            if (bitmapHeight > deviceHeight) {
                int newHeight = deviceHeight;
                int newWidth = (newHeight * bitmapWidth) / bitmapHeight;
                if (newWidth > deviceWidth) {
                    newWidth = deviceWidth;
                }

                try {
                    bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());
                }
            }
       }

        return bitmap;
    }

    @Override
    public void onBackPressed() {
        // Closes the viewer at once on back.
        finish();
    }
    /**
     * onPreExecute shows the progress dialog on the UI thread, doInBackground downloads params[0]
     * and scales it, and onPostExecute closes the dialog and shows the result. A null bitmap
     * clears the image view.
     */
    private class UploadImageTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Util.showProDialog(ZoomActivity.this);
        }
        @Override
        protected String doInBackground(String... params) {
            // The return value is dropped; the result travels through myBitmap, so a failed
            // download leaves its earlier value, initially null, to be scaled and shown.
            getBitmapFromURL(params[0]);
            myBitmap = scaleToActualAspectRatio(myBitmap);
            return null;
        }
        @Override
        protected void onPostExecute(String ress) {
            try {
                Util.dimissProDialog();
                touchimage.setImageBitmap(myBitmap);

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Declared here but assigned in onCreate before it is first used.
     */
    VideoView video;
}
