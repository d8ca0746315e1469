/*
 * Shows an image named by the launching intent in a CropImageView held to a fixed aspect ratio,
 * lets the user crop it, and writes the crop as a PNG into a directory passed as an intent extra.
 * onCreate builds the screen. initialize resolves the image path from the intent's data and hands
 * it to setSelectedImage, which decodes a down-sampled bitmap. The OK button runs saveCropedImage,
 * which builds a time-based file name and passes it to saveToFile. An AsyncTask there writes the
 * file off the UI thread, returns its path as result data and finishes the activity. Cancel
 * finishes with RESULT_CANCELED.
 */
package com.edmodo.cropper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CropActivity extends Activity implements OnClickListener {

    /**
     * Intent extra key for the output directory; when it is absent, pressing OK only shows a toast
     * and the activity stays open.
     */
    public static final String CACHE_DIR_PATH = "save_path";
    /**
     * Longest-side targets in pixels used to choose the decode sample size: 400 for 320x480
     * screens and 1000 for screens between 481 and 999 px tall.
     */
    private final static int IMG_MAX_SIZE = 1000;
    private final static int IMG_MAX_SIZE_MDPI = 400;

    private CropImageView cropImageView;
    private Button btnCancel, btnOk;
    /**
     * Created in the save task's onPreExecute and dismissed in its onPostExecute.
     */
    private ProgressDialog mProgressDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call has
        // to stay first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.crop_view);
        initialize();
    }

    private void initialize() {
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnOk = (Button) findViewById(R.id.btnOk);


        // The 1:1 ratio set here is replaced in setSelectedImage by the intent's xRatio/yRatio
        // when both extras are present.
        cropImageView.setGuidelines(2);
        cropImageView.setFixedAspectRatio(true);
        cropImageView.setAspectRatio(1, 1);

        LayoutParams param = cropImageView.getLayoutParams();
        // The view is forced to 800x1200 px whatever the screen size or density.
        param.width = 800;
        param.height = 1200;

        cropImageView.setLayoutParams(param);
        // The image is loaded before the click listeners are attached, so OK cannot run before a
        // bitmap is set.
        String image_path = getGalleryImagePath(getIntent());
        setSelectedImage(image_path);

        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);
    }

    private void setSelectedImage(String imgPath) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only outWidth and outHeight, so the sample size can be chosen
        // before any pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Example: on a 320x480 screen a 2000x1500 image gives round(2000/400)=5. A 720x960 screen
        // gives round(2000/1000)=2. Taller screens use 10000, giving round(0.2)=0, which
        // BitmapFactory treats like 1, so the image decodes at full size.
        if (metrics.widthPixels == 320 && metrics.heightPixels == 480) {
            options.inSampleSize = calculateImageSize(options, IMG_MAX_SIZE_MDPI);
        } else if (metrics.heightPixels > 480 && metrics.heightPixels < 1000) {
            options.inSampleSize = calculateImageSize(options, IMG_MAX_SIZE);
        } else {
            options.inSampleSize = calculateImageSize(options, 10000);
        }

        options.inJustDecodeBounds = false;
        // The second pass decodes the pixels at the chosen sample size; decodeFile returns null
        // when the file can't be decoded.
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
        // Both extras must be present for a custom ratio; with only one, the ratio falls back to
        // 1:1.
        if (getIntent().hasExtra("xRatio") && getIntent().hasExtra("yRatio")) {
            cropImageView.setAspectRatio(getIntent().getIntExtra("xRatio", 1),
                    getIntent().getIntExtra("yRatio", 1));

        } else {
            cropImageView.setAspectRatio(1, 1);
        }
        cropImageView.setImageBitmap(bitmap);
    }

    /**
     * Divides the longer side by the target and rounds to nearest, so a 1500x2500 image with
     * target 1000 gives round(2.5)=3. A longer side under half the target rounds to 0.
     */
    private int calculateImageSize(BitmapFactory.Options options, int reqImageSize) {
        int imgHeight = options.outHeight;
        int imgWidth = options.outWidth;
        int scale = 1;
        if (imgWidth >= imgHeight) {
            scale = Math.round((float) imgWidth / reqImageSize);
        } else if (imgHeight >= imgWidth) {
            scale = Math.round((float) imgHeight / reqImageSize);
        }

        return scale;
    }

    /**
     * @param data
     * @return image path
     */
    private String getGalleryImagePath(Intent data) {
        // Stays empty unless the branch below sets it, so an intent that carries a MIME type
        // always yields an empty path.
        String path = "";
        Uri dataPath = data.getData();
        // For untyped intents, the data URI is resolved through the content resolver's DATA
        // column.
        if (data.getType() == null) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(dataPath, projection,
                    null, null, null);

            if (cursor != null) {
                // Assumes that the DATA column exists; an empty cursor leaves the path empty.
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(projection[0]);
                    path = cursor.getString(columnIndex);
                }
                cursor.close();
            } else {
                // When the resolver returns no cursor, the URI's own path component is used
                // directly.
                path = dataPath.getPath();
            }
        }

        return path;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel writes nothing and returns no data.
        if (id == R.id.btnCancel) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.btnOk) {
            saveCropedImage();
        }

    }

    private void saveCropedImage() {

        String path = getIntent().getStringExtra(CACHE_DIR_PATH);
        // If either the directory extra or the cropped bitmap is null, only the toast is shown and
        // the activity stays open.
        Bitmap b = cropImageView.getCroppedImage();

        if (path != null && b != null) {
            // The name has minute resolution, so two saves in the same minute use the same file
            // name and the later write replaces the earlier file.
            SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy_HHmm");
            String currentDateandTime = sdf.format(new Date());
            String fileName = path + "/" + currentDateandTime + ".png";
            saveToFile(fileName, b);
        } else {
            Toast.makeText(CropActivity.this, "Wrong Selection",
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void saveToFile(final String fileName, final Bitmap bmp) {

        // The anonymous task captures the activity, so onPostExecute can dismiss the dialog, set
        // the result and finish it once the write completes.
        @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, String> f = new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPreExecute() {
                mProgressDialog = new ProgressDialog(CropActivity.this);
                mProgressDialog.setCancelable(false);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mProgressDialog.setMessage("Cropping Image\nPlease Wait.....");
                mProgressDialog.show();
            }

            @Override
            protected String doInBackground(Void... params) {
                try {
                    FileOutputStream outputStream = new FileOutputStream(
                            fileName);
                    try {
                        // PNG is lossless, so the quality argument of 100 has no effect.
                        bmp.compress(Bitmap.CompressFormat.PNG, 100,
                                outputStream);
                        outputStream.flush();
                    } finally {
                        outputStream.close();
                    }

                } catch (Exception e) {
                    // Any exception while opening, compressing or closing turns the result into
                    // null.
                    return null;

                }

                return fileName;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                mProgressDialog.dismiss();
                // On failure no result is set, so the caller gets the default RESULT_CANCELED
                // without data; the activity finishes in both cases.
                if (result != null) {

                    Intent intent = new Intent();
                    // The saved file's path is returned as the result intent's data URI.
                    intent.setData(Uri.parse(result));
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();

            }
        };
        f.execute();
    }
}
