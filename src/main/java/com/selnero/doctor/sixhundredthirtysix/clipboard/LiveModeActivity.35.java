/*
 * Reacts to file-upload callbacks, draws a finger signature onto a shared bitmap, connects a pen
 * over Bluetooth on a worker thread, and supplies a spinner adapter and two page-loading clients
 * for a WebView. An upload batch is tracked through shared counters (position, successcount,
 * failedcount, local) checked against multipleFIlesCount. When the batch ends, a set of flags
 * picks the next step: uploadMulti, uploadMulti2, uploadattachment or update_prescription_layout.
 * A single upload, marked by singleflag, goes instead to uploadPrescription or update_signature.
 * DrawingView strokes land in the activity's mBitmap, and it reads the activity's mPaint and
 * rlsignature, so both must be set before it gets a touch.
 */
package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.ixreno.support.UgBleFactory;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.BaseActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.IllnessTagsModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.MultipleFilesModel;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.smart.pen.core.services.BleDeviceScannerCallback;
import com.smart.pen.core.services.Offline_Images_Callback;
import com.ugee.pentabletinterfacelibrary.IBleUsbDataReturnInterface;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener and as the callback target for Bluetooth scanning, offline-image
 * and pen data events; the scan callbacks shown here do nothing.
 */
public class LiveModeActivity extends BaseActivity implements WSEventListener, BleDeviceScannerCallback, Offline_Images_Callback, IBleUsbDataReturnInterface, View.OnClickListener {

    /**
     * dialogs is dismissed when a batch or single upload finishes; dialogs2 is cancelled only when
     * flag_auto_upload is set.
     */
    Dialog  dialogs,dialogs2;
    private RelativeLayout clear;
    private Paint mPaint;
    RelativeLayout rlsignature;
    /**
     * Shared with DrawingView, which replaces it on every size change and swaps in a 1x1 bitmap on
     * clear(), so holding an old reference keeps a stale image.
     */
    private Bitmap mBitmap;

    /**
     * Percent of the single upload, computed in long arithmetic, e.g. 300 of 1200 bytes gives 25.
     */
    long currentprogress;
    ImageView cancel;
    /**
     * main_offline_count and txtcount_off_pres are null-checked before batch updates, so those
     * screens may leave them unset.
     */
    TextView percentcount,main_offline_count,normal_pres_count,advance_pres_count,txtcount_off_pres,name;

    RelativeLayout rl_loader;
    /**
     * Batch size and divisor for the percent shown; a zero here makes a batch COMPLETED callback
     * throw, and the outer catch then logs it and skips the rest of that callback.
     */
    int multipleFIlesCount =0;
    /**
     * onError removes the entry at position - 1, so entries must stay in upload order for the
     * failed file to be the one removed.
     */
    ArrayList<MultipleFilesModel> resultlist = new ArrayList<>();
    /**
     * true routes upload callbacks to the single-file branch, false to the batch counters.
     */
    boolean singleflag= false;
    /**
     * When set, the end of a batch runs uploadattachment; it is cleared before that call.
     */
    boolean flag_attach=false;
    int i;
    private File tempImageHolder;

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Always call the superclass so it can restore the view hierarchy
        super.onRestoreInstanceState(savedInstanceState);
        if(savedInstanceState!=null){
            // getSerializable gives null when the bundle has no "tempCameraFile" entry, which
            // leaves tempImageHolder null.
            tempImageHolder =(File) savedInstanceState.getSerializable("tempCameraFile");
        }
    }


    /**
     * Case-insensitive "SmartPen" together with flag_clip_upload not equal to "yes" chooses
     * uploadMulti; any other pair chooses uploadMulti2.
     */
    String permission_for="";
    String fileName;
    String flag_clip_upload="";
    /**
     * 1 sends a single upload's completion to the signature path and hides progress; it is reset
     * to 0 when that completion arrives.
     */
    int flag_preview=0;
    /**
     * When set, a finished upload clears fileName, AppGlobals.close_flag and AppGlobals.pre_saving
     * instead of starting the next step, then clears itself.
     */
    boolean flag_stop_uploading = false;

    int successcount =0;
    int failedcount =0;
    /**
     * Always failedcount + successcount, i.e. how many batch files have reported back; compared
     * with multipleFIlesCount to detect the end of a batch.
     */
    int local=0;
    /**
     * Advanced once per batch callback, success or failure; it is not reset at batch end here.
     */
    int position=0;
    /**
     * 1 makes batch completion call update_prescription_layout("ADD", 0) and reset this to 0.
     */
    int full_img_flag=0;
    /**
     * Must be created before ThreadConnectBle runs with bleConnectFlag true, since it posts runs
     * from there.
     */
    private Handler mHandler1;
    /**
     * true makes ThreadConnectBle connect to bleDevice; false makes it add bleStrName to the
     * spinner list.
     */
    private boolean bleConnectFlag = true;
    // Posted a few seconds after a pen connection attempt
    Runnable runs = new Runnable() {

        @Override
        public void run() {

        }
    };
    /**
     * While set, each batch success updates the offline and normal counts; it clears itself when
     * none remain.
     */
    boolean flag_main_upload = false;
    boolean flag_auto_upload = false;
    /**
     * "yes" (case-insensitive) skips update_signature after a preview upload.
     */
    String flag_announce = "";
    private BluetoothDevice bleDevice;

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


    @Override
    public void onScanStarted() {

    }

    @Override
    public void onScanFinished() {

    }
    private ArrayAdapter<String> myAdapter;
    /**
     * Static, so the name is shared by every instance and outlives the activity.
     */
    public static  String bleStrName = "";
    private List<String> itemList;
    private String filePath;

    public void Open_Api(){

    }

    public void select_tag(IllnessTagsModel model){

    }

    /**
     * Runs off the UI thread, so the list change is passed to runOnUiThread because the adapter
     * has to be notified on the main thread.
     */
    class ThreadConnectBle extends Thread {

        @Override
        public void run() {
            super.run();
            if(bleConnectFlag){
                UgBleFactory.getInstance().connect(LiveModeActivity.this, bleDevice, LiveModeActivity.this);
                // 5000 ms after asking UgBleFactory to connect, runs is posted on mHandler1.
                mHandler1.postDelayed(runs, 5000L);
            }else{
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        itemList.add(bleStrName);
                        myAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * getView inflates drop_downon_xml on every call and puts the string at that position into its
     * textView; ids are simply the positions.
     */
    public class SpinnerAdapter extends BaseAdapter {
        Context context;
        ArrayList<String> data;
        LayoutInflater inflter;

        public SpinnerAdapter(Context context, ArrayList<String> data) {
            this.context = context;
            this.data = data;
            inflter = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = inflter.inflate(R.layout.drop_downon_xml, null);
            ((TextView) itemView.findViewById(R.id.textView)).setText(data.get(position));
            return itemView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Loads every followed link in the same WebView and shows Util's progress dialog from page
     * start to page finish; the dismiss is wrapped so an exception there does not stop
     * super.onPageFinished.
     */
    public class MyBrowser1 extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Util.showProDialog(LiveModeActivity.this);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                Util.dimissProDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPageFinished(view, url);
        }
    }

    /**
     * Same link handling as MyBrowser1 but without any progress dialog.
     */
    public class MyBrowser extends WebViewClient {
        ProgressDialog pd;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    /*
      Tracks S3 uploads: counts finished and failed files of a batch and,
      once the batch is done, starts the next upload step.
     */
    private class UploadListener implements TransferListener {

        @Override
        public void onError(int id, Exception ex) {
            try {
                // Batch branch: a failure still counts toward local, so a batch of 3 with 2
                // successes and 1 failure still ends when local reaches 3.
                if(!singleflag){
                    position = position + 1;
                    failedcount = failedcount + 1;
                    local = failedcount + successcount;
                    try {
                        // Drops the failed file's entry; any exception from the removal is caught
                        // and only clears AppGlobals.pre_saving.
                        if(resultlist.size() >= position - 1){
                            resultlist.remove(position - 1);
                        }
                    } catch (Exception e) {
                        AppGlobals.pre_saving = false;
                    }
                    if(local == multipleFIlesCount){
                        try {
                            dialogs.dismiss();
                        } catch (Exception ignored) {
                        }
                        if(flag_auto_upload){
                            try {
                                dialogs2.cancel();
                            } catch (Exception ignored) {
                            }
                        }
                        // Moves on only if some entries remain; unlike the success path this
                        // ignores flag_stop_uploading and full_img_flag.
                        if(resultlist.size() > 0){
                            Util.dimissProDialog();
                            Util.dimissProDialog1();
                            if(flag_attach){
                                flag_attach = false;
                                uploadattachment();
                            }else if(permission_for.equalsIgnoreCase("SmartPen") && !flag_clip_upload.equalsIgnoreCase("yes")){
                                uploadMulti();
                            }else{
                                uploadMulti2();
                            }
                        }
                    }
                }else{
                    // Single-file failure: shows an error toast, closes both progress dialogs and
                    // clears AppGlobals.pre_saving.
                    Toast.makeText(LiveModeActivity.this, "" + getString(R.string.error_uploading_pres), Toast.LENGTH_SHORT).show();
                    Util.dimissProDialog();
                    Util.dimissProDialog1();
                    AppGlobals.pre_saving = false;
                }
            } catch (Exception e) {
                AppGlobals.logger.error("" + Log.getStackTraceString(e), LiveModeActivity.this);
                e.printStackTrace();
            }
        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            try {
                // Updates the text only for a single, non-preview upload; a bytesTotal of 0
                // throws, and the catch below logs it.
                if(singleflag && flag_preview == 0){
                    currentprogress = bytesCurrent * 100L / bytesTotal;
                    percentcount.setText(currentprogress + " %");
                }
            } catch (Exception e) {
                AppGlobals.logger.error("" + Log.getStackTraceString(e), LiveModeActivity.this);
                e.printStackTrace();
            }
        }

        @Override
        public void onStateChanged(int id, TransferState state) {
            try {
                // Matches the state by name; every state other than COMPLETED is ignored.
                if(state.name().equals("COMPLETED")){
                    if(!singleflag){
                        position = position + 1;
                        successcount = successcount + 1;
                        local = failedcount + successcount;
                        // Integer division truncates, e.g. 2 of 3 files gives 66.
                        int percent = successcount * 100 / multipleFIlesCount;
                        percentcount.setText(percent + " %");
                        if(flag_main_upload && main_offline_count != null){
                            // Remaining files = multipleFIlesCount - local, e.g. 5 - 3 = 2.
                            main_offline_count.setText("" + (multipleFIlesCount - local));
                            normal_pres_count.setText(multipleFIlesCount - local + " Normal");
                            // When nothing remains, the loader is hidden, both count labels turn
                            // green and flag_main_upload is cleared.
                            if(multipleFIlesCount - local == 0){
                                flag_main_upload = false;
                                rl_loader.setVisibility(View.GONE);
                                normal_pres_count.setTextColor(getResources().getColor(R.color.green_color));
                                advance_pres_count.setTextColor(getResources().getColor(R.color.green_color));
                            }
                        }
                        if(flag_auto_upload && txtcount_off_pres != null){
                            txtcount_off_pres.setText("" + (multipleFIlesCount - local));
                        }
                        // End of batch; only local is reset here, so successcount, failedcount and
                        // position must be reset elsewhere before the next batch.
                        if(local == multipleFIlesCount){
                            local = 0;
                            percentcount.setText("100 %");
                            // Not guarded like the other dismiss calls; if it throws, the outer
                            // catch logs and the next step below is skipped.
                            dialogs.dismiss();
                            if(flag_auto_upload){
                                try {
                                    dialogs2.cancel();
                                } catch (Exception ignored) {
                                }
                            }
                            Util.dimissProDialog();
                            Util.dimissProDialog1();
                            // Order matters: stop wins, then the normal multi upload (no attach,
                            // no full image), then the full-image layout update, and otherwise the
                            // attachment upload.
                            if(flag_stop_uploading){
                                fileName = "";
                                AppGlobals.close_flag = 0;
                                AppGlobals.pre_saving = false;
                                flag_stop_uploading = false;
                            }else if(!flag_attach && full_img_flag != 1){
                                if(permission_for.equalsIgnoreCase("SmartPen") && !flag_clip_upload.equalsIgnoreCase("yes")){
                                    uploadMulti();
                                }else{
                                    uploadMulti2();
                                }
                            }else if(full_img_flag == 1){
                                full_img_flag = 0;
                                update_prescription_layout("ADD", 0);
                            }else{
                                flag_attach = false;
                                uploadattachment();
                            }
                        }
                    }else{
                        // Single-file completion: a preview upload goes to update_signature, any
                        // other one to uploadPrescription unless stopping was requested.
                        Util.dimissProDialog();
                        Util.dimissProDialog1();
                        if(flag_preview == 1){
                            flag_preview = 0;
                            if(!flag_announce.equalsIgnoreCase("yes")){
                                update_signature();
                            }
                        }else{
                            dialogs.dismiss();
                            if(flag_stop_uploading){
                                fileName = "";
                                AppGlobals.close_flag = 0;
                                AppGlobals.pre_saving = false;
                                flag_stop_uploading = false;
                            }else{
                                uploadPrescription();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                AppGlobals.logger.error("" + Log.getStackTraceString(e), LiveModeActivity.this);
                e.printStackTrace();
            }
        }
    }

    /*
      Signature pad: draws finger strokes onto the activity's bitmap.
     */
    public class DrawingView extends View {
        /**
         * Value used by touch_move, where it appears as the literal 4.0F: moves under 4 px on both
         * axes are ignored.
         */
        private static final float TOUCH_TOLERANCE = 4.0F;
        public int height;
        private Canvas mCanvas;
        private float mX;
        private float mY;
        public int width;
        private int screenW = 100;
        private int screenH = 100;
        Context context;
        private Path mPath;
        Button save;
        private Paint mBitmapPaint;
        private Paint circlePaint;
        private Path circlePath;

        public DrawingView(Context context) {
            super(context);
            this.context = context;
            mPath = new Path();
            save = new Button(this.context);
            mBitmapPaint = new Paint(Paint.DITHER_FLAG);
            circlePaint = new Paint();
            circlePath = new Path();
            circlePaint.setAntiAlias(true);
            circlePaint.setColor(-16777216);
            circlePaint.setStyle(Paint.Style.STROKE);
            circlePaint.setStrokeJoin(Paint.Join.MITER);
            circlePaint.setStrokeWidth(2.0F);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // A new bitmap on every size change throws away anything already drawn; drawColor(0)
            // leaves it fully transparent.
            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
            mCanvas.drawColor(0);
        }

        /**
         * Commits the pending path after mPaint.reset(), which also resets the activity-wide paint
         * used for later strokes; the MULTIPLY fill with 0 first zeroes every pixel.
         */
        public void remove() {
            mCanvas.drawColor(0, PorterDuff.Mode.MULTIPLY);
            mPaint.reset();
            mPath.lineTo(mX, mY);
            circlePath.reset();
            mCanvas.drawPath(mPath, mPaint);
            mPath.reset();
        }

        /**
         * Draws on a new canvas over the same bitmap; the CLEAR pass undoes the white fill, so the
         * result is transparent.
         */
        public void reset() {
            mCanvas = new Canvas(mBitmap);
            mCanvas.drawColor(-1);
            mCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            mPath.reset();
            invalidate();
        }

        /**
         * Also nulls the activity's fileName and filePath; mCanvas was just created, so the null
         * check always passes.
         */
        public void clear() {
            mBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
            mPath = new Path();
            mBitmapPaint = new Paint(Paint.DITHER_FLAG);
            fileName = null;
            filePath = null;
            if(mCanvas != null){
                mCanvas.drawColor(-1);
                mPath.reset();
                mY = 0.0F;
                mX = 0.0F;
                invalidate();
            }
        }

        /**
         * Draw order: committed strokes from the bitmap, then the stroke in progress, then the
         * cursor circle on top.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawBitmap(mBitmap, 0.0F, 0.0F, mBitmapPaint);
            canvas.drawPath(mPath, mPaint);
            canvas.drawPath(circlePath, circlePaint);
        }

        private void touch_start(float x, float y) {
            mPath.reset();
            mPath.moveTo(x, y);
            mX = x;
            mY = y;
            // Stops the parent of rlsignature from taking the gesture, for example as a scroll,
            // while a stroke is being drawn.
            rlsignature.getParent().requestDisallowInterceptTouchEvent(true);
        }

        private void touch_move(float x, float y) {
            float dx = Math.abs(x - mX);
            float dy = Math.abs(y - mY);
            if(dx >= 4.0F || dy >= 4.0F){
                // Smooths by ending each curve at the midpoint, e.g. mX = 10 and x = 20 give a
                // curve with control point 10 ending at 15.
                mPath.quadTo(mX, mY, (mX + x) / 2.0F, (mY + y) / 2.0F);
                mX = x;
                mY = y;
                circlePath.reset();
                // A 30 px circle follows the last accepted point as a cursor and is removed on
                // touch_up.
                circlePath.addCircle(mX, mY, 30.0F, Path.Direction.CW);
                rlsignature.getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        private void touch_up() {
            // Finishes the stroke at the last accepted point and burns it into mBitmap, then
            // empties mPath for the next stroke.
            mPath.lineTo(mX, mY);
            circlePath.reset();
            mCanvas.drawPath(mPath, mPaint);
            mPath.reset();
            rlsignature.getParent().requestDisallowInterceptTouchEvent(true);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            rlsignature.getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touch_start(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    touch_up();
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    touch_move(x, y);
                    invalidate();
                    break;
                default:
                    break;
            }
            // Returning true for every event keeps MOVE and UP events coming after DOWN.
            return true;
        }
    }

}
