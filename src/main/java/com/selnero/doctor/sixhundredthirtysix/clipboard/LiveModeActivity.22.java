/*
 * Keeps the state behind a live clipboard screen: a prescription page image that is being
 * modified, three growth charts, the header for the current patient, handwritten ink strokes and
 * the OPD, IPD or EMERGENCY mode. Loading a page image sets is_modify, file_id and the page
 * counter, and hides the patient detail strip when permission_for is "SmartPen". Patient selection
 * copies a ClipboardPatientModel into the current_* fields and rebuilds the top appointment list
 * around them. Each chart is drawn from comma-separated rows, and a finished pen path becomes a
 * Stroke kept by inkController. The mode dialog saves the chosen mode to preferences, then
 * rebuilds the ink view, the header and the layout.
 */
package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.github.clans.fab.FloatingActionMenu;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.LegendRenderer;
import com.jjoe64.graphview.helper.StaticLabelsFormatter;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.BaseActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPatientModel;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.smart.pen.core.services.BleDeviceScannerCallback;
import com.smart.pen.core.services.Offline_Images_Callback;
import com.ugee.pentabletinterfacelibrary.IBleUsbDataReturnInterface;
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
import java.util.List;

/**
 * Activity that receives view clicks, network events, BLE scanner results, offline image callbacks
 * and tablet data returns through the interfaces it implements, and shares its state through the
 * fields below.
 */
public class LiveModeActivity  extends BaseActivity implements View.OnClickListener, WSEventListener, BleDeviceScannerCallback,Offline_Images_Callback, IBleUsbDataReturnInterface {

    /**
     * Static, so one value is shared by every instance of the class.
     */
    public static LiveModeActivity instance;

    /**
     * Hidden by setbitmap and sethistory whenever permission_for is "SmartPen", so the page image
     * can use the space.
     */
    public LinearLayout patient_detail_layout;


    /**
     * Shows a page bitmap for editing and records which file and page it came from. pos is
     * zero-based and the counter is one-based, so pos 0 shows "1". Any exception is logged and
     * swallowed, so if a step fails the steps before it stay applied.
     */
    public void setbitmap(Bitmap bitmap,int ffile_id,int pos)
    {
        try {
            imgModifyPrescription.setImageBitmap(bitmap);
            is_modify = true;
            file_id= ffile_id;
            latest_Position = pos + 1;
            undo.setVisibility(View.VISIBLE);

            txtpage_number.setText(String.valueOf(latest_Position));

            // The check ignores case, so "smartpen" also matches.
            if (permission_for.equalsIgnoreCase("SmartPen")) {
                patient_detail_layout.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), this);
            e.printStackTrace();
        }
    }



    /**
     * Loads a history image from url, with file_placeholder shown until it arrives, and sets
     * is_history as well as is_modify. It takes no position, so the page counter is always reset
     * to "1", and it also hides rl_patient_history.
     */
    public void sethistory(String url,int ffile_id)
    {
        try {

            is_history = true;

            Util.loadImage(imgModifyPrescription, url, R.drawable.file_placeholder);
            is_modify = true;
            file_id = ffile_id;
            undo.setVisibility(View.VISIBLE);

            txtpage_number.setText("1");
            rl_patient_history.setVisibility(View.GONE);

            if (permission_for.equalsIgnoreCase("SmartPen")) {
                patient_detail_layout.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), this);
            e.printStackTrace();
        }
    }

    /**
     * Each chart is cleared with removeAllSeries at the start of its draw method, so drawing it
     * again replaces the old lines instead of adding to them.
     */
    GraphView heightgraph;
    GraphView weightgraph;
    GraphView CIRCUMFERENCEGraph;

    /**
     * Plots the first `year` rows of sss on heightgraph. Field 0 is an integer month used as x,
     * field 1 is the measured value (0 means none), fields 2 to 6 are reference values and field 7
     * must parse as an int. If sss has fewer than `year` rows or a row is short or non-numeric,
     * the exception is logged and the graph stays empty.
     */
    public void drawGraph1(  List<String> sss)
    {
        try {
            heightgraph.removeAllSeries();


            LineGraphSeries<DataPoint> series = new LineGraphSeries<>();
            LineGraphSeries<DataPoint> series2 = new LineGraphSeries<>();

            LineGraphSeries<DataPoint> seriesp97 = new LineGraphSeries<>();
            LineGraphSeries<DataPoint> seriesp97_2 = new LineGraphSeries<>();

            LineGraphSeries<DataPoint> seriesp3 = new LineGraphSeries<>();
            LineGraphSeries<DataPoint> seriesp3_2 = new LineGraphSeries<>();

            int klm = 0;

            // One slot per row. year defaults to 12.
            DataPoint[] point = new DataPoint[year];
            DataPoint[] pointm2sd = new DataPoint[year];
            DataPoint[] pointp1sd = new DataPoint[year];
            DataPoint[] pointm1sd = new DataPoint[year];
            DataPoint[] pointp2sd = new DataPoint[year];

            List<Float> lst = new ArrayList();
            List<Integer> lsti = new ArrayList();
            // The first pass counts the non-zero measurements so that pa can be sized exactly. For
            // example, measurements 0, 3.2, 0 and 4.1 give pa a length of 2. lsti stores month*31
            // plus field 7 for each measured row.
            for (int q = 0; q < year; q++) {
                String[] xs = sss.get(q).split(",");
                float b = Float.parseFloat(xs[1]);
                if (b != 0) {

                    lst.add(b);
                    lsti.add((Integer.parseInt(xs[0]) * 31) + Integer.parseInt(xs[7]));

                }
            }

            // array of actual graph points to be shown
            DataPoint[] pa = new DataPoint[lst.size()];
            // klm becomes the write index into pa. Both passes test the same field for zero, so
            // klm ends equal to pa.length and no slot is left null.
            klm = 0;


            for (int q = 0; q < year; q++) {
                // With the default year of 12, flag becomes 1.
                flag = year / 12;
                String[] xs1 = sss.get(q).split(",");
                float a1 = Float.parseFloat(xs1[1]);
                float a2 = Float.parseFloat(xs1[2]);
                float a3 = Float.parseFloat(xs1[3]);
                float a4 = Float.parseFloat(xs1[4]);
                float a5 = Float.parseFloat(xs1[5]);
                float a6 = Float.parseFloat(xs1[6]);
                int mth = Integer.parseInt(xs1[0]);
                int yr = Integer.parseInt(xs1[7]);

                // x is the integer month. The reference arrays take their y values from fields 2
                // to 6 of the same row.
                point[q] = new DataPoint(mth, a2);
                pointm2sd[q] = new DataPoint(mth, a3);
                pointm1sd[q] = new DataPoint(mth, a4);
                pointp2sd[q] = new DataPoint(mth, a5);
                pointp1sd[q] = new DataPoint(mth, a6);

                // Months whose measurement is 0 are skipped, so the measured line joins only the
                // months that have readings.
                if (a1 != 0) {
                    pa[klm] = new DataPoint(mth, a1);
                    klm++;
                }
            }

            // The reference line from field 2 has a point radius of 0, so it draws as a plain line
            // with no visible markers.
            series = new LineGraphSeries<>(point);
            heightgraph.addSeries(series);

            series.setDrawDataPoints(true);
            series.setDataPointsRadius(0);
            series.setColor(getResources().getColor(R.color.m2sd_color));


            // Reassigning series does not remove the previous series, because it was already added
            // to the graph. This second reference line comes from field 6.
            series = new LineGraphSeries<DataPoint>(pointp1sd);
            heightgraph.addSeries(series);
            series.setDrawDataPoints(true);
            series.setDataPointsRadius(0);
            series.setColor(getResources().getColor(R.color.p2sd_color));


            // The measured values are drawn last, with radius 4 dots, so they sit on top of the
            // reference lines.
            series = new LineGraphSeries<DataPoint>(pa);
            heightgraph.addSeries(series);
            series.setDrawDataPoints(true);
            series.setDataPointsRadius(4);
            series.setColor(getResources().getColor(R.color.actual_color));


            // activate horizontal scrolling
            heightgraph.getViewport().setScrollable(true);

            heightgraph.setBackgroundColor(getResources().getColor(R.color.white));
            // No static labels are set on this formatter here, and axis is allocated but not
            // passed to it.
            StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter ( heightgraph  );
            String[] axis =  new String[year];

            heightgraph.getGridLabelRenderer().setLabelFormatter( staticLabelsFormatter);

            // Each call attaches a new LegendRenderer to heightgraph.
            heightgraph.setLegendRenderer( new LegendRenderer( heightgraph));


        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), this);
            e.printStackTrace();
        }
    }


    /**
     * Same steps as drawGraph1, applied to weightgraph. Here field 0 is parsed as a float for x,
     * so fractional ages such as 1.5 are allowed. Only fields 0 to 6 are read, and flag is not
     * changed.
     */
    public void drawGraph2(  List<String> sss)
    {
        try {
            weightgraph.removeAllSeries();


            LineGraphSeries<DataPoint> series = new LineGraphSeries<>();
            LineGraphSeries<DataPoint> series2 = new LineGraphSeries<>();

            LineGraphSeries<DataPoint> seriesp97 = new LineGraphSeries<>();
            LineGraphSeries<DataPoint> seriesp97_2 = new LineGraphSeries<>();

            LineGraphSeries<DataPoint> seriesp3 = new LineGraphSeries<>();
            LineGraphSeries<DataPoint> seriesp3_2 = new LineGraphSeries<>();

            int klm = 0;

            DataPoint[] point = new DataPoint[year];
            DataPoint[] pointm2sd = new DataPoint[year];
            DataPoint[] pointp1sd = new DataPoint[year];
            DataPoint[] pointm1sd = new DataPoint[year];
            DataPoint[] pointp2sd = new DataPoint[year];

            List<Float> lst = new ArrayList();

            for (int q = 0; q < year; q++) {
                String[] xs = sss.get(q).split(",");
                float b = Float.parseFloat(xs[1]);
                if (b != 0) {

                    lst.add(b);
                }
            }

            // array of actual graph points to be shown
            DataPoint[] pa = new DataPoint[lst.size()];
            klm = 0;


            // Second pass. Field 1 is the measurement and gets the same zero test as the sizing
            // pass above, so pa fills exactly.
            for (int q = 0; q < year; q++) {

                String[] xs1 = sss.get(q).split(",");
                float a1 = Float.parseFloat(xs1[0]);
                float a2 = Float.parseFloat(xs1[1]);
                float a3 = Float.parseFloat(xs1[2]);
                float a4 = Float.parseFloat(xs1[3]);
                float a5 = Float.parseFloat(xs1[4]);
                float a6 = Float.parseFloat(xs1[5]);
                float a7 = Float.parseFloat(xs1[6]);

                // Reference y values come from fields 2 to 6 and are plotted against the float x
                // from field 0.
                point[q] = new DataPoint(a1, a3);
                pointm2sd[q] = new DataPoint(a1, a4);
                pointm1sd[q] = new DataPoint(a1, a5);
                pointp2sd[q] = new DataPoint(a1, a6);
                pointp1sd[q] = new DataPoint(a1, a7);

                if (a2 != 0) {
                    pa[klm] = new DataPoint(a1, a2);
                    klm++;
                }
            }

            series = new LineGraphSeries<>(point);
            weightgraph.addSeries(series);

            series.setDrawDataPoints(true);
            series.setDataPointsRadius(0);
            series.setColor(getResources().getColor(R.color.m2sd_color));


            series = new LineGraphSeries<DataPoint>(pointp1sd);
            weightgraph.addSeries(series);
            series.setDrawDataPoints(true);
            series.setDataPointsRadius(0);
            series.setColor(getResources().getColor(R.color.p2sd_color));


            series = new LineGraphSeries<DataPoint>(pa);
            weightgraph.addSeries(series);
            series.setDrawDataPoints(true);
            series.setDataPointsRadius(4);
            series.setColor(getResources().getColor(R.color.actual_color));


            // activate horizontal scrolling
            weightgraph.getViewport().setScrollable(true);

            weightgraph.setBackgroundColor(getResources().getColor(R.color.white));
            StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter ( weightgraph  );

             weightgraph.getGridLabelRenderer().setLabelFormatter( staticLabelsFormatter);
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), this);
            e.printStackTrace();
        }
    }


    /**
     * Identical to drawGraph2, but it draws on CIRCUMFERENCEGraph.
     */
    public void drawGraph3(  List<String> sss)
    {
        try {
            CIRCUMFERENCEGraph.removeAllSeries();


            LineGraphSeries<DataPoint> series = new LineGraphSeries<>();
            LineGraphSeries<DataPoint> series2 = new LineGraphSeries<>();

            LineGraphSeries<DataPoint> seriesp97 = new LineGraphSeries<>();
            LineGraphSeries<DataPoint> seriesp97_2 = new LineGraphSeries<>();

            LineGraphSeries<DataPoint> seriesp3 = new LineGraphSeries<>();
            LineGraphSeries<DataPoint> seriesp3_2 = new LineGraphSeries<>();

            int klm = 0;

            DataPoint[] point = new DataPoint[year];
            DataPoint[] pointm2sd = new DataPoint[year];
            DataPoint[] pointp1sd = new DataPoint[year];
            DataPoint[] pointm1sd = new DataPoint[year];
            DataPoint[] pointp2sd = new DataPoint[year];

            List<Float> lst = new ArrayList();

            for (int q = 0; q < year; q++) {
                String[] xs = sss.get(q).split(",");
                float b = Float.parseFloat(xs[1]);
                if (b != 0) {

                    lst.add(b);
                }
            }

            // array of actual graph points to be shown
            DataPoint[] pa = new DataPoint[lst.size()];
            klm = 0;


            for (int q = 0; q < year; q++) {

                String[] xs1 = sss.get(q).split(",");
                float a1 = Float.parseFloat(xs1[0]);
                float a2 = Float.parseFloat(xs1[1]);
                float a3 = Float.parseFloat(xs1[2]);
                float a4 = Float.parseFloat(xs1[3]);
                float a5 = Float.parseFloat(xs1[4]);
                float a6 = Float.parseFloat(xs1[5]);
                float a7 = Float.parseFloat(xs1[6]);

                point[q] = new DataPoint(a1, a3);
                pointm2sd[q] = new DataPoint(a1, a4);
                pointm1sd[q] = new DataPoint(a1, a5);
                pointp2sd[q] = new DataPoint(a1, a6);
                pointp1sd[q] = new DataPoint(a1, a7);

                if (a2 != 0) {
                    pa[klm] = new DataPoint(a1, a2);
                    klm++;
                }
            }

            series = new LineGraphSeries<>(point);
            CIRCUMFERENCEGraph.addSeries(series);

            series.setDrawDataPoints(true);
            series.setDataPointsRadius(0);
            series.setColor(getResources().getColor(R.color.m2sd_color));


            series = new LineGraphSeries<DataPoint>(pointp1sd);
            CIRCUMFERENCEGraph.addSeries(series);
            series.setDrawDataPoints(true);
            series.setDataPointsRadius(0);
            series.setColor(getResources().getColor(R.color.p2sd_color));


            series = new LineGraphSeries<DataPoint>(pa);
            CIRCUMFERENCEGraph.addSeries(series);
            series.setDrawDataPoints(true);
            series.setDataPointsRadius(4);
            series.setColor(getResources().getColor(R.color.actual_color));


            // activate horizontal scrolling
            CIRCUMFERENCEGraph.getViewport().setScrollable(true);

            CIRCUMFERENCEGraph.setBackgroundColor(getResources().getColor(R.color.white));
            StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter ( CIRCUMFERENCEGraph  );

            CIRCUMFERENCEGraph.getGridLabelRenderer().setLabelFormatter( staticLabelsFormatter);
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), this);
            e.printStackTrace();
        }
    }


    /**
     * Makes patient_obj the current patient, re-marks and redraws the top appointment list, and
     * fills the header text views. The is_modify parameter shadows the field of the same name, so
     * this method never changes the field.
     */
    public void SetPrescriptionValues(ClipboardPatientModel patient_obj,
                                      String is_modify) {
        try {

            // The appointment id and status are reset to "" first, so a patient without an
            // appointment does not inherit the previous patient's values.
            current_folder_id = patient_obj.getFolder_id();
            current_appointment_id = "";
            current_appoint_status = "";
            current_patient_type = patient_obj.getType();
            current_patient_id = patient_obj.getEdit_patient_id();

            // Both the appointment id and the status must be non-null and non-empty before they
            // are copied.
            if (patient_obj.getAppointment_id() != null
                    && patient_obj.getStatus() != null
                    && !patient_obj.getAppointment_id().equalsIgnoreCase("")
                    && !patient_obj.getStatus().equalsIgnoreCase("")) {
                current_appointment_id = patient_obj.getAppointment_id();
                current_appoint_status = patient_obj.getStatus();
            }

            // When the list is empty, the adapter and scroll position are left as they are.
            if (patientListTop.size() > 0) {

                // No appointment: every row is closed, unpopulated and unselected. Assigning s = 0
                // changes nothing, so s ends as the index of the first row after row 0 whose
                // status is not "closed", or 0 if there is none. For example, with statuses open,
                // closed, open, s ends at 2.
                if (current_appointment_id.equalsIgnoreCase("")) {
                    int s = 0;
                    for (int i = 0; i < patientListTop.size(); i++) {
                        patientListTop.get(i).setIs_open("close");
                        patientListTop.get(i).setIs_populated("no");
                        patientListTop.get(i).setSelected_appoint("NO");

                        if (!patientListTop.get(i).getStatus()
                                .equalsIgnoreCase("closed") && s == 0) {
                            s = i;
                        }
                    }


                    // A new adapter is built on every call, which makes the list rebind all rows
                    // with the flags just set.
                    adaptertop = new ClipboardAdapter2(this,
                            patientListTop, "Appointment", 1);
                    top_appoint.setAdapter(adaptertop);

                    // AppGlobals.scrollposition is stored one-based, with 0 meaning none. A value
                    // of 5 scrolls to index 4. It is then cleared, so it is used once, and it
                    // takes priority over s.
                    if(AppGlobals.scrollposition > 0) {
                        top_appoint.scrollToPosition(AppGlobals.scrollposition-1);
                        AppGlobals.scrollposition = 0 ;
                    }else {
                        if (s > 0)
                            top_appoint.scrollToPosition(s);
                    }
                } else {
                    // Appointment present: rows whose id matches, ignoring case, are marked "YES",
                    // and the others "NO". Every row is collapsed either way.
                    for (int i = 0; i < patientListTop.size(); i++) {

                        if (patientListTop.get(i).getAppointment_id()
                                .equalsIgnoreCase(current_appointment_id)) {
                            patientListTop.get(i).setSelected_appoint("YES");
                            patientListTop.get(i).setIs_open("close");
                            patientListTop.get(i).setIs_populated("no");
                        } else {
                            patientListTop.get(i).setSelected_appoint("NO");
                            patientListTop.get(i).setIs_open("close");
                            patientListTop.get(i).setIs_populated("no");
                        }

                    }

                    adaptertop = new ClipboardAdapter2(this,
                            patientListTop, "Appointment", 1);
                    top_appoint.setAdapter(adaptertop);

                    if(AppGlobals.scrollposition > 0) {
                        top_appoint.scrollToPosition(AppGlobals.scrollposition-1);
                        AppGlobals.scrollposition = 0 ;
                    }

                }

            }

            // This inner catch swallows parse errors. A non-numeric count throws before setText,
            // so both the label and count_attach keep their previous values.
            try {
                if (patient_obj.getTotal_attachment() == null) {
                    txtattachcount.setText("00");
                    count_attach = "0";
                } else {

                    // Counts below 10 get a leading zero so the label always has two digits. "7"
                    // shows as "07" and "12" stays "12".
                    if (Integer.parseInt(patient_obj
                            .getTotal_attachment()) < 10) {
                        txtattachcount.setText("0" + patient_obj.getTotal_attachment());
                    } else {
                        txtattachcount.setText(patient_obj.getTotal_attachment());
                    }
                    count_attach = patient_obj
                            .getTotal_attachment();
                }
            } catch (Exception e) {
            }


            // Age and gender are cleared first, so a null value shows blank rather than the
            // previous patient's value.
            txtage.setText("");
            txtgender.setText("");
            // The date shown is today's date as dd-MM-yyyy, not a date taken from the patient.
            Calendar calendar = Calendar.getInstance();

            name.setText(patient_obj.getName());
            mobile.setText(patient_obj.getPatient_mobile());
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

            String formattedDate = sdf.format(calendar.getTime());
            date.setText(formattedDate);

            if (patient_obj.getAge() != null) {
                txtage.setText(patient_obj.getAge());
            }

            if (patient_obj.getGender() != null) {
                txtgender.setText(patient_obj.getGender());
            }

            // The UHID is shown when it is non-null and non-empty. Otherwise the folder id is
            // shown.
            if (patient_obj.getUhid() != null) {
                if (patient_obj.getUhid().equalsIgnoreCase("")) {
                    patient_id.setText(patient_obj.getFolder_id());
                } else {
                    patient_id.setText(patient_obj.getUhid());
                }
            } else {
                patient_id.setText(patient_obj.getFolder_id());
            }
        }catch (Exception e)
        {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), this);
            e.printStackTrace();
        }
    }


    /**
     * Opens main_search_dialog with the argument 1.
     */
    public void add_patient_dialog_show() {
        main_search_dialog ( 1);
    }

    TextView name,txtattachcount,mobile,date,patient_id,txtage,txtgender,head;
    ImageView close;
    ImageView undo,cancel;
    TextView txtpage_number;

    private InkController inkController;
    private InkView inkView;

    /**
     * Finishes a pen path. It renders the chunk's END phase live, then builds a Stroke from the
     * same points and appends it to the controller's stroke list, so the ink is kept after the
     * live render. invalidate() then redraws the view with the new list.
     */
    public void drawPathPart2 ( PathChunk path_chunk ) {

        try {

            inkView.renderStroke(PathUtils.Phase.END, path_chunk, null);

            BoundaryBuilder boundary_builder = new BoundaryBuilder();
            // The tolerance set on the boundary builder is used when calculateBezierPath computes
            // the stroke outline below.
            boundary_builder.setFlatteningTolerance(0.003125f);

            // Stroke object needs to know the number of stride values and
            // size of array to decode / use path values
            // from when generating its boundary ink path when rasterizing
            Stroke stroke = new Stroke(path_chunk.totalPointsSize());

            // copy path values from polled part to modifiable stroke
            stroke.copyPoints(path_chunk.points(), 0, path_chunk.totalPointsSize());
            // The stride tells the Stroke how many floats make up each point in the copied array.
            stroke.setStride(path_chunk.stride());

            // set width value from one set in drawable for path or
            // Float.NaN to indicate deduce width from partial path
            if (path_chunk.pathFormat().hasProperty(PathBuilder.PropertyName.Width)) {
                stroke.setWidth(Float.NaN);
            } else {
                stroke.setWidth(inkView.getStrokePaint().getWidth());
            }

            // strokes are always drawn in black
            stroke.setColor(getResources().getColor(R.color.black));
            // setup remaining values and calculate intermediate values
            // needed when rasterizing
            stroke.setInterval(0.0f, 1.0f);
            stroke.setBlendMode(BlendMode.BLENDMODE_NORMAL);

            stroke.calculateBounds();

            stroke.calculateBezierPath(boundary_builder);

            // The stroke is added only after its bounds and outline are calculated, so the view
            // never draws a half-built stroke.
            inkController.getInkContext().getStrokesList().add(stroke);
            inkView.invalidate();

        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), this);
            e.printStackTrace();
        }
    }


    ArrayList<ClipboardPatientModel> patientListTop = new ArrayList<ClipboardPatientModel>();
    RecyclerView top_appoint;
    ClipboardAdapter2 adaptertop;

    int i;
    /**
     * The number of rows each draw method reads from its list, and the length of its point arrays.
     */
    public int year = 12;
    /**
     * Set to year / 12 by drawGraph1.
     */
    int flag = 0;
    /**
     * The file id of the page loaded by setbitmap or sethistory.
     */
    int file_id = 0;
    int latest_Position = 0;
    RelativeLayout rl_patient_history;

    /**
     * Set to true once setbitmap or sethistory has loaded a page.
     */
    boolean is_modify = false;

    ImageView imgModifyPrescription;
    String current_folder_id = "";
    String current_appointment_id = "";
    String current_appoint_status = "";
    String current_patient_type = "";
    String current_patient_id = "";

    /**
     * Starts as "OPD". Opd_Dialog changes it to "IPD" or "EMERGENCY" and saves it under key
     * "mode1" in the "modes" preferences.
     */
    String opdmode = "OPD";
    boolean is_history = false;


    int modeappointflag = 0;
    /**
     * Compared with "SmartPen", ignoring case, to decide whether to hide patient_detail_layout and
     * whether to load a prescription layout or only reset the header.
     */
    String permission_for = "";


    /**
     * The click handlers in Opd_Dialog declare their own local editor, so they do not touch this
     * field.
     */
    SharedPreferences.Editor editor;

      FloatingActionMenu menu1;


    /**
     * Shows a non-cancelable dialog with three cards. crdyes switches to IPD, crd switches to
     * EMERGENCY and crdno only dismisses. Both mode cards run the same steps: save the mode, set
     * modeappointflag, reset the ink view, reapply the global patient model, dismiss, then either
     * load the layout for the mode or only reset the header for SmartPen.
     */
    public void Opd_Dialog() {

        final Dialog close_dialog = new Dialog(this);
        close_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        close_dialog.setContentView(R.layout.close_clipboard_dialog);
        close_dialog.setCancelable(false);

        CardView crdyes = (CardView) close_dialog.findViewById(R.id.crdyes);
        CardView crdno = (CardView) close_dialog.findViewById(R.id.crdNo);
        CardView crd = (CardView) close_dialog.findViewById(R.id.crd);

        TextView hd = (TextView) close_dialog.findViewById(R.id.head);
        TextView sub_head = (TextView) close_dialog.findViewById(R.id.subhead);
        TextView yes = (TextView) close_dialog.findViewById(R.id.yes);
        TextView no = (TextView) close_dialog.findViewById(R.id.no);
        TextView txt = (TextView) close_dialog.findViewById(R.id.txt);


        crd.setVisibility(View.VISIBLE);
        yes.setText(getString(R.string.ipd));
        no.setText(getString(R.string.cancel));
        txt.setText(getString(R.string.emergency_caps));
        hd.setText(getString(R.string.change_from_opd));
        sub_head.setText(getString(R.string.change_from_opd_to));


        crdno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close_dialog.dismiss();

            }
        });
        crd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // commit() writes the mode synchronously, so it is stored before the ink view and
                // layout are rebuilt for it.
                opdmode = "EMERGENCY";

                SharedPreferences.Editor editor = getSharedPreferences("modes",
                        MODE_PRIVATE).edit();
                editor.putString("mode1", opdmode);
                editor.commit();
                modeappointflag = 1;
                initializeInkView();
                setInfo(AppGlobals.getClipGlobalmodel() , "");

                close_dialog.dismiss();
                // Only non-SmartPen users get a new prescription layout for the mode. SmartPen
                // users get only the header refreshed.
                if(!permission_for.equalsIgnoreCase("SmartPen")) {
                    get_doctor_prescription_layout(opdmode);
                }else {
                    setHeader();
                }



            }
        });

        crdyes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                opdmode = "IPD";

                SharedPreferences.Editor editor = getSharedPreferences("modes",
                        MODE_PRIVATE).edit();
                editor.putString("mode1", opdmode);
                editor.commit();
                modeappointflag = 1;
                initializeInkView();
                setInfo(AppGlobals.getClipGlobalmodel() , "");

                close_dialog.dismiss();
                if(!permission_for.equalsIgnoreCase("SmartPen")) {
                    get_doctor_prescription_layout(opdmode);
                }else {
                    setHeader();
                }
            }
        });

        // Window size and background are applied after show(). The dialog spans the full width,
        // takes its content's height and has a transparent background.
        close_dialog.show();

        // set dialog width and height programtically
        Window window = close_dialog.getWindow();
        close_dialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // Closes the floating action menu with animation, while the dialog stays open.
        menu1.close(true);

    }



    /**
     * Holds the attachment count as text. SetPrescriptionValues sets it to "0" when the model has
     * no count.
     */
    String count_attach = "";

}
