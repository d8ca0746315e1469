package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPatientModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.MultipleFilesModel;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.renreria.ink.boundary.BoundaryBuilder;
import com.renreria.ink.path.PathBuilder;
import com.renreria.ink.path.PathChunk;
import com.renreria.ink.path.PathUtils;
import com.renreria.ink.rasterization.BlendMode;
import com.renreria.inkcanvas.Stroke;
import com.renreria.inkcanvas.control.InkController;
import com.renreria.inkcanvas.views.InkView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class CanvasClipboardActivity extends AppCompatActivity implements WSEventListener {


    private Paint mPaint;


    private InkController inkController;
    private InkView inkView;

    String fileName;
    private String filePath;




    //Buttons
    private RelativeLayout clear;

    // Layouts
    RelativeLayout inkpath;
    RelativeLayout lladddialog;

    //Cards
    CardView submit;


    //Lists
    ArrayList<ClipboardPatientModel> patientListTop = new ArrayList<ClipboardPatientModel>();





    //Adapter
    ClipboardAdapter2 adaptertop;


    //Text Views
    TextView token;
    TextView consult;
    TextView mobile;
    TextView name;
    TextView date;
    TextView txtgender;
    TextView txtage;
    TextView patient_id;
    TextView percentcount;



    //RecyclerViews
    RecyclerView top_appoint;

    //Strings
    String current_appointment_id = "";
    String current_appoint_status = "";
    String current_folder_id;

    private Bitmap mBitmap;


    public void SetPrescriptionValues(ClipboardPatientModel patient_details , String folder_type){




        current_folder_id = patient_details.getFolder_id();
        current_appointment_id = "";
        current_appoint_status = "";

        // Both the appointment id and status must be non-empty before either is used. Otherwise
        // both stay "", which makes the list branch below treat this as having no selected
        // appointment.
        if (patient_details.getAppointment_id() != null && patient_details.getStatus() != null
                && !patient_details.getAppointment_id().equalsIgnoreCase("")
                && !patient_details.getStatus().equalsIgnoreCase("")){

            current_appointment_id = patient_details.getAppointment_id();
            current_appoint_status = patient_details.getStatus();

        }




        if (patientListTop.size() > 0) {


            // With no appointment selected, every row is closed and unselected. The first row that
            // is not "closed" becomes the scroll target.
            if (current_appointment_id.equalsIgnoreCase("")) {

                int scroll_position = 0;
                for (int i = 0; i < patientListTop.size(); i++) {

                    patientListTop.get(i).setIs_open("close");
                    patientListTop.get(i).setIs_populated("no");
                    patientListTop.get(i).setSelected_appoint("NO");

                    if (!patientListTop.get(i).getStatus().equalsIgnoreCase("closed")) {
                        // scroll_position starts at 0, so a non-closed row at index 0 counts as
                        // not found and later rows can still take over. The scroll below runs only
                        // when the target index is above 0.
                        if (scroll_position == 0) {
                            scroll_position = i;

                        }


                    }

                }

                adaptertop = new ClipboardAdapter2(this, patientListTop, "Appointment", 1);
                top_appoint.setAdapter(adaptertop);
                // AppGlobals.scrollposition is stored one-based: a value of 3 scrolls to index 2.
                // It is cleared after use so later calls fall back to the computed position.
                if (AppGlobals.scrollposition > 0) {
                    top_appoint.scrollToPosition(AppGlobals.scrollposition - 1);
                    AppGlobals.scrollposition = 0;
                } else {
                    if (scroll_position > 0) {
                        top_appoint.scrollToPosition(scroll_position);
                    }

                }

            } else {
                // Exactly the rows whose appointment id matches get "YES". All rows are reset to
                // closed and not populated either way.
                for (int i = 0; i < patientListTop.size(); i++) {

                    if (patientListTop.get(i).getAppointment_id().equalsIgnoreCase(current_appointment_id)) {
                        patientListTop.get(i).setSelected_appoint("YES");
                        patientListTop.get(i).setIs_open("close");
                        patientListTop.get(i).setIs_populated("no");
                    } else {
                        patientListTop.get(i).setSelected_appoint("NO");
                        patientListTop.get(i).setIs_open("close");
                        patientListTop.get(i).setIs_populated("no");
                    }

                }

                adaptertop = new ClipboardAdapter2(this, patientListTop, "Appointment", 1);
                top_appoint.setAdapter(adaptertop);


                if (AppGlobals.scrollposition > 0) {



                    top_appoint.scrollToPosition(AppGlobals.scrollposition - 1);

                    AppGlobals.scrollposition = 0;

                }
            }
        }






        txtage.setText("");
        txtgender.setText("");




        // The date label shows today's date, not any date from patient_details.
        final Calendar c = Calendar.getInstance();


        name.setText(patient_details.getName());
        mobile.setText(patient_details.getPatient_mobile());

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        String formattedDate = sdf.format(c.getTime());

        date.setText(formattedDate);

        try{
            if (patient_details.getQueue_number()!= null && !patient_details.getQueue_number().equalsIgnoreCase("")){
                token.setText(patient_details.getQueue_number());
            }
        }catch (Exception e){

        }

        try{
            if (patient_details.getFees()!= null && !patient_details.getFees().equalsIgnoreCase("")){
                consult.setText(patient_details.getFees());
            }
        }catch (Exception e){

        }




        // For folder_type "child" this is entered even when age or gender is null, and the
        // equalsIgnoreCase calls below would then throw NullPointerException.
        if (folder_type.equalsIgnoreCase("child")  || (patient_details.getAge() != null && patient_details.getGender() != null)
                ) {

            if (!patient_details.getAge().equalsIgnoreCase("")) {
                txtage.setText("" + patient_details.getAge());

            }
            if (!patient_details.getGender().equalsIgnoreCase("")) {
                txtgender.setText("" + patient_details.getGender());

            }


        }



        // Falls back to the folder id when the patient id is null or empty.
        if (patient_details.getPatient_id() != null ) {
           if (patient_details.getPatient_id().equalsIgnoreCase("")){
               patient_id.setText(patient_details.getFolder_id());

           } else {
               patient_id.setText(patient_details.getPatient_id());

           }
        } else {
            patient_id.setText(patient_details.getFolder_id());

        }








    }


    int current_size =2;
    int current_color = R.color.blue;

    RelativeLayout rlExistPatient;

    public void add_patient_dialog_show() {


        edtname.setText("");
        edtnumber.setText("");

        submit.setVisibility(View.VISIBLE);

        rlExistPatient.setVisibility(View.GONE);

        lladddialog.setVisibility(View.VISIBLE);


    }


    MaterialEditText edtname , edtnumber;

    RelativeLayout rlcanvas;

    DrawingView dv;

    Dialog dialogs;

    boolean singleflag;

    boolean printflag;

    long currentprogress;

    int multipleFIlesCount;

    int successcount;
    int failedcount;

    int local;

    int position;

    ArrayList<MultipleFilesModel> resultlist = new ArrayList<MultipleFilesModel>();






    public void drawPathPart2 (PathChunk pathChunk) {

        inkView.renderStroke(PathUtils.Phase.END, pathChunk, null);

        BoundaryBuilder boundaryBuilder = new BoundaryBuilder();
        // Tolerance used when the boundary builder flattens the stroke outline into the Bezier
        // path.
        boundaryBuilder.setFlatteningTolerance(0.003125f);

        // The stroke buffer is sized to the chunk's total point count and filled from offset 0.
        // The stride tells it how many floats make up each point.
        Stroke stroke = new Stroke(pathChunk.totalPointsSize());
        stroke.copyPoints(pathChunk.points(), 0, pathChunk.totalPointsSize());
        stroke.setStride(pathChunk.stride());

        if (pathChunk.pathFormat().hasProperty(PathBuilder.PropertyName.Width)) {
            // Width comes with each point.
            stroke.setWidth(Float.NaN);
        } else {
            // Constant width taken from the stroke paint.
            stroke.setWidth(inkView.getStrokePaint().getWidth());
        }
        stroke.setColor(getResources().getColor(R.color.black));
        stroke.setInterval(0.0f, 1.0f);
        stroke.setBlendMode(BlendMode.BLENDMODE_NORMAL);

        // Bounds and the Bezier path are built before the stroke joins the strokes list, so the
        // list never holds a stroke without its outline.
        stroke.calculateBounds();
        stroke.calculateBezierPath(boundaryBuilder);

        inkController.getInkContext().getStrokesList().add(stroke);

        inkView.invalidate();
    }



    private void init() {

        dv = new DrawingView(CanvasClipboardActivity.this);
        rlcanvas.addView(dv);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        // The paint is shared by DrawingView for drawing and committing paths, so changing its
        // width or color affects later strokes.
        mPaint.setStrokeWidth(current_size);

        mPaint.setColor(getResources().getColor(current_color));

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

    }

    public class DrawingView extends View {

        public int width;
        public  int height;
        private int  screenW = 100;
        private int  screenH = 100;

        Context context;
        private Paint       mBitmapPaint;
        private Canvas      mCanvas;
        private Path        mPath;
        private Paint       circlePaint;
        private Path        circlePath;


        private static final float TOUCH_TOLERANCE = 4;
        private float mX, mY;


        Button save;


        public DrawingView(Context c) {
            super(c);
            context=c;
            mPath = new Path();
            save = new Button(context);
            mBitmapPaint = new Paint(Paint.DITHER_FLAG);
            circlePaint = new Paint();
            circlePath = new Path();
            circlePaint.setAntiAlias(true);
            circlePaint.setColor(Color.BLACK);
            circlePaint.setStyle(Paint.Style.STROKE);
            circlePaint.setStrokeJoin(Paint.Join.MITER);
            circlePaint.setStrokeWidth(2f);


        }

        // override onSizeChanged
        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);

            // The backing bitmap is recreated at the view's new size, so anything drawn on the old
            // bitmap is discarded. It stays null until the first layout, and onDraw depends on it.
            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
            mCanvas.drawColor(Color.TRANSPARENT);

        }

        public void remove(){



            mCanvas.drawColor(0, PorterDuff.Mode.MULTIPLY);
            mPaint.reset();
            mPath.lineTo(mX, mY);
            circlePath.reset();
            // commit the path to our offscreen

            mCanvas.drawPath(mPath,  mPaint);
            // kill this so we don't double draw
            mPath.reset();

        }

        public void reset(){
            mCanvas = new Canvas(mBitmap);

            mCanvas.drawColor(Color.WHITE); // FILLS IT WITH WHITE..
            // CLEAR mode wipes every pixel to transparent, so the white fill just before it has no
            // lasting effect.
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR); // THIS CLEARS IT
            mPath.reset();
            invalidate();


        }

        public void clear(){



            // Swaps in a 1x1 bitmap, so drawing after clear() lands on a single pixel until
            // onSizeChanged runs again. The mCanvas null check below is always true at this point.
            mBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
            mPath = new Path();
            mBitmapPaint = new Paint(Paint.DITHER_FLAG);


            // Clearing the drawing also forgets the saved file name and path.
            fileName = null;
            filePath = null;


            if (mCanvas != null) {
                mCanvas.drawColor(Color.WHITE);
                mPath.reset();
                mY = 0;
                mX= 0;
                invalidate();



            }


        }



        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);




            canvas.drawBitmap( mBitmap, 0, 0, mBitmapPaint);
            canvas.drawPath(mPath,  mPaint);
            canvas.drawPath( circlePath,  circlePaint);


        }

        private void touch_start(float x, float y) {
            mPath.reset();
            mPath.moveTo(x, y);
            mX = x;
            mY = y;
            inkpath.getParent().requestDisallowInterceptTouchEvent(true);

        }
        private void touch_move(float x, float y) {
            float dx = Math.abs(x - mX);
            float dy = Math.abs(y - mY);
            // Moves smaller than 4 pixels on both axes are ignored to reduce jitter. The quad ends
            // at the midpoint of the old and new points, which smooths the curve.
            if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
                mX = x;
                mY = y;

                circlePath.reset();
                // A 30-pixel circle follows the finger while drawing and is removed on touch_up.
                circlePath.addCircle(mX, mY, 30, Path.Direction.CW);
                inkpath.getParent().requestDisallowInterceptTouchEvent(true);


            }
        }
        private void touch_up() {
            mPath.lineTo(mX, mY);

            circlePath.reset();
            // The finished path is committed to the offscreen bitmap and then reset, so onDraw
            // does not draw it a second time.
            mCanvas.drawPath(mPath,  mPaint);
            mPath.reset();

            inkpath.getParent().requestDisallowInterceptTouchEvent(true);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x  = event.getX();
            float y  = event.getY();

            // Keeps the parent of inkpath from intercepting the gesture, for example by scrolling,
            // while drawing is in progress.
            inkpath.getParent().requestDisallowInterceptTouchEvent(true);

            switch (event.getAction()) {



                case MotionEvent.ACTION_DOWN:
                    touch_start(x,y);
                    invalidate();

                    break;
                case MotionEvent.ACTION_MOVE:
                    touch_move(x,y);
                    invalidate();

                    break;
                case MotionEvent.ACTION_UP:
                    touch_up();
                    invalidate();


                    break;
            }
            // Always returns true so that move and up events keep arriving after the down event.
            return true;


        }




    }


    int i = 0;
    /**
     * Receives transfer callbacks for both single and multi-file uploads. singleflag picks the
     * mode: when true, progress goes to percentcount and completion triggers uploadPrescription;
     * when false, successcount and failedcount are tallied until they sum to multipleFIlesCount.
     */
    private class UploadListener implements TransferListener {

        @Override
        public void onError(int id, Exception e) {
            if (!singleflag){
                position++;
                failedcount = failedcount + 1;
                local = failedcount + successcount;


                try{
                    // position was just incremented, so position-1 is the index of the file that
                    // failed. The size check allows position-1 to equal size, which would be out
                    // of range; the catch swallows that case and the list stays unchanged.
                    if (resultlist.size()>=position-1){
                        resultlist.remove(position-1);
                    }
                }catch (Exception e2){

                }



                // Failures and successes both count toward the total, so the batch finishes here
                // even when the last callback is an error. uploadMulti runs only if at least one
                // entry is left in resultlist.
                if (local == multipleFIlesCount) {


                    dialogs.dismiss();




                    if (resultlist.size()>0){
                        Util.dimissProDialog();
                        Util.dimissProDialog1();
                        uploadMulti();
                    }



                }




            } else {
                Toast.makeText(CanvasClipboardActivity.this,"Error while prescription uploading !",Toast.LENGTH_SHORT).show();

                Util.dimissProDialog();
                Util.dimissProDialog1();

                AppGlobals.pre_saving = false;
            }



        }

        @Override
        public void onProgressChanged(int id, long current, long total) {
            if (singleflag){
                // Multiply before dividing so integer math keeps the percentage, for example 300
                // of 1200 bytes gives 30000/1200 = 25. A total of zero would throw
                // ArithmeticException.
                currentprogress = (current * 100) / total;
                percentcount.setText(currentprogress  + " %");

            }



        }

        @Override
        public void onStateChanged(int id, TransferState newState) {

            // Only the COMPLETED state counts as done. Other states such as IN_PROGRESS pass
            // through without action.
            if (newState.name().equals("COMPLETED")) {

                if (!singleflag){

                    position++;

                    successcount = successcount + 1;
                    local = failedcount + successcount;

                    // Counts successes only, so with 2 of 4 done and 1 failed the label shows 50 %
                    // even though 3 callbacks have arrived. A multipleFIlesCount of zero would
                    // divide by zero.
                    int percentval = (successcount * 100) / multipleFIlesCount;

                    percentcount.setText(percentval + " %");


                    if (local == multipleFIlesCount) {
                        // Resetting local avoids leaving a stale value of equal to
                        // multipleFIlesCount; successcount and failedcount themselves are not
                        // reset here.
                        local = 0;
                        printflag = false;

                        percentcount.setText("100 %");

                        dialogs.dismiss();


                        Util.dimissProDialog();
                        Util.dimissProDialog1();



                        uploadMulti();


                    }
                } else {
                    Util.dimissProDialog();

                    Util.dimissProDialog1();


                    dialogs.dismiss();
                    uploadPrescription();


                }


            }


        }


    }

}
