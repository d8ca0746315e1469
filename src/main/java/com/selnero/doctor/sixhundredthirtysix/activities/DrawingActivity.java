/*
 * Lets the user finger-paint green strokes on a full-screen canvas and returns the result to the
 * calling screen. The inner DrawingView turns touches into a Path and previews it live with a blue
 * circle at the pen point. When the finger lifts, it commits the stroke into mBitmap, which the
 * activity owns. The menu's send action builds a timestamped file under an external storage
 * folder, asks Util for a Uri and a real path for mBitmap, returns that path under "DRAWINGIMAGE"
 * and finishes. mPaint is shared: the activity sets it up and the view uses it for both the
 * preview and the commit.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DrawingActivity extends BaseActivity {

    DrawingView dv ;
    /**
     * Stroke paint shared with DrawingView. It is built inside onCreate, before the view can be
     * drawn or touched, because drawing only happens after onCreate returns.
     */
    private Paint mPaint;
    /**
     * Holds the committed strokes. It is null until DrawingView first gets a size, and each later
     * size change replaces it with a blank bitmap, so earlier strokes are lost.
     */
    private Bitmap mBitmap;
    private Menu optionsMenu;
    private File tempImageHolder;
    private String compressedRealPath;
    private String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dv = new DrawingView(this);
        setContentView(dv);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(Color.GREEN);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // A 12-pixel width with round caps and joins, so the short curve segments meet without
        // visible corners.
        mPaint.setStrokeWidth(12);

        setActionBarcustom();
    }

    public void setActionBarcustom() {
        SpannableString s = new SpannableString("Draw");
        final TypefaceSpan roboto_regular__ = new TypefaceSpan("sans-serif-medium");
        s.setSpan(roboto_regular__, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.action_bar_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(s);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        optionsMenu = menu;
        this.getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem refreshItem = menu.findItem(R.id.action_refresh);
        // Shows both the send and refresh actions. Only send is handled here; refresh falls
        // through to the superclass.
        menu.findItem(R.id.action_send).setVisible(true);
        refreshItem.setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_send) {
            getImageFromCamera();
        }else if(item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("SimpleDateFormat")
    private void getImageFromCamera() {

        Util.hideKeyBordOnStartup(DrawingActivity.this);
        String dateFormat = "dd_MM_yyyy_HH_mm_ss";
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        String imageName = "image_".concat(sdf.format(new Date()));
        File imagesFolder = new File(
                Environment.getExternalStorageDirectory().toString() +
                        File.separator + "mBroadcast/Sent");
        if (!imagesFolder.exists()) {
            imagesFolder.mkdirs();
        }
        tempImageHolder = new File(imagesFolder, imageName.concat(".jpg"));


        cameraViewResultHandler();

    }

    /**
     * Builds the activity result from mBitmap. Only strokes already committed on finger-up are in
     * it; a stroke still in progress is not. Util turns the bitmap into a content Uri, then into a
     * filesystem path, which the caller receives as "DRAWINGIMAGE".
     */
    private void cameraViewResultHandler() {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 3;
        BitmapFactory.decodeFile(tempImageHolder.toString(), options);
        Uri picUri = Util.getImageUri(this, mBitmap, getContentResolver());
        compressedRealPath = Util.getRealPathFromURI(picUri, this);
        System.out.println("COMPRESSED PATH : "+compressedRealPath);
        filePath = compressedRealPath;
        Intent intent = new Intent();
        intent.putExtra("DRAWINGIMAGE", filePath);
        // The result is set before finish so the caller receives it when this screen closes.
        setResult(RESULT_OK, intent);
        finish();       //finish current activity
        // Still runs, because finish only schedules the close.
        tempImageHolder = null;
    }



    /**
     * Canvas view that draws three layers: the committed bitmap, the stroke in progress, and a
     * pen-position circle.
     */
    public class DrawingView extends View {
        Context context;
        public int width;
        public int height;
        private Canvas  mCanvas;
        private Path    mPath;
        private Paint   mBitmapPaint;
        Button save;
        private Paint circlePaint;
        private Path circlePath;
        public DrawingView(DrawingActivity c) {
            super(c);
            context = c;
            mPath = new Path();
            save = new Button(context);
            mBitmapPaint = new Paint(Paint.DITHER_FLAG);
            circlePaint = new Paint();
            circlePath = new Path();
            circlePaint.setAntiAlias(true);
            // Blue 4-pixel outline for the circle that marks the pen position while moving.
            circlePaint.setColor(Color.BLUE);
            circlePaint.setStyle(Paint.Style.STROKE);
            circlePaint.setStrokeJoin(Paint.Join.MITER);
            circlePaint.setStrokeWidth(4f);


        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // the drawing bitmap belongs to the activity so it can be saved later
            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);

        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
            canvas.drawPath(mPath, mPaint);
            canvas.drawPath(circlePath,  circlePaint);
        }

        /**
         * Moves under 4 pixels on both axes add no segment. From (100,100), a move to (102,103) is
         * ignored because dx=2 and dy=3. A move to (105,101) is accepted because dx=5.
         */
        private static final float TOUCH_TOLERANCE = 4;

        private float mX, mY;
        private void touch_start(float x, float y) {
            // Each new touch starts a fresh path. Earlier strokes survive only because touch_up
            // already drew them into mCanvas.
            mPath.reset();
            mPath.moveTo(x, y);
            mX = x;
            mY = y;
        }
        private void touch_move(float x, float y) {
            float dx = Math.abs(x - mX);
            float dy = Math.abs(y - mY);
            if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                // Curves toward the midpoint using the last accepted point as the control. From
                // (100,100) to (110,120), the segment ends at (105,110), which smooths the jagged
                // raw samples.
                mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
                mX = x;
                mY = y;

                circlePath.reset();
                // Circle of radius 30 centred on the last accepted point.
                circlePath.addCircle(mX, mY, 30, Path.Direction.CW);
            }
        }
        private void touch_up() {
            // Closes the gap from the last midpoint to the last accepted point. The lift position
            // itself is not used.
            mPath.lineTo(mX, mY);
            circlePath.reset();
            // commit the path to our offscreen
            mCanvas.drawPath(mPath,  mPaint);
            // kill this so we don't double draw
            mPath.reset();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();

            // Cancel, extra-finger actions and any other action match no case and are ignored, so
            // a cancelled stroke stays visible until the next down resets it.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touch_start(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    touch_move(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    touch_up();
                    invalidate();
                    break;
            }
            // Returning true claims the gesture, so the view keeps receiving the moves and the up
            // for it.
            return true;
        }

    }
}
