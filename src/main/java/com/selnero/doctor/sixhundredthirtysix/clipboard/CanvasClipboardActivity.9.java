package com.selnero.doctor.sixhundredthirtysix.clipboard;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.LegendRenderer;
import com.jjoe64.graphview.helper.StaticLabelsFormatter;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.adapters.LocalPrescriptionAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPreviewModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.LocalPrescriptionModel;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CanvasClipboardActivity extends AppCompatActivity implements WSEventListener {

    GraphView heightgraph, weightgraph, CIRCUMFERENCEGraph;
    List<ClipboardPreviewModel> preview_prescription = new ArrayList<>();
    RecyclerView prev_prescription, prev_prescriptionoffline;
    String click_flag, modifypath, current_folder_id;
    ImageView imgModifyPrescription, undo;
    TextView txtpage_number;
    int i;
    public int year = 12;
    int flag = 0, file_id = 0, latest_Position = 0;
    boolean is_modify = false, is_history = false;
    RelativeLayout rl_patient_history;

    /**
     * Replays every stored path in AppGlobals.path_end in list order, which sets the order the
     * path parts are drawn.
     */
    public void drawPreviousPath() {
        if (AppGlobals.path_end.size() > 0) {
            for (int i = 0; i < AppGlobals.path_end.size(); i++) {
                drawPathPart2(AppGlobals.path_end.get(i));
            }
        }
    }

    public void generateofflinepreview() {
        final int min;
        ArrayList<LocalPrescriptionModel> localPrescriptionModels = new ArrayList<>();
        ArrayList<LocalPrescriptionModel> localPrescriptionModels1 = new ArrayList<>();

        LocalPrescriptionModel prescriptionModel;

        // Directory of the locally saved prescription images on external storage.
        String path_images = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "prescription_renreria" + File.separator;

        File folder = new File(path_images);
        File[] files = folder.listFiles();
        // listFiles() returns null when the folder does not exist or cannot be read, so an empty
        // array stands in and no local previews are found.
        if (files == null) {
            files = new File[0];
        }
        for (int i = 0; i < files.length; i++) {
            prescriptionModel = new LocalPrescriptionModel();
            prescriptionModel.setSelected(false);
            prescriptionModel.setPath(files[i].getPath());
            // The folder id is the last "_" part of the file name, optionally followed by "xx" and a suffix.
            String[] name = files[i].getPath().split("_");
            // Splitting on ".jpg" treats it as a regex, so the dot matches any character; element
            // 0 is the text before the first match, or the whole part when there is none.
            String[] folder_id = name[name.length - 1].split(".jpg");

            // current_folder_id must be set before this method runs, or this line throws
            // NullPointerException on the first file.
            if (current_folder_id.equalsIgnoreCase(folder_id[0])) {
                localPrescriptionModels.add(prescriptionModel);
            } else {
                try {
                    // A name part of the form "<id>xx<suffix>" still belongs to folder <id>; a
                    // part with no "xx" gives a one-element array and is skipped here.
                    String[] xx = folder_id[0].split("xx");
                    if (xx.length > 1) {
                        if (current_folder_id.equalsIgnoreCase(xx[0])) {
                            localPrescriptionModels.add(prescriptionModel);
                        }
                    }
                } catch (Exception e) {

                }

            }
        }

        // Reversing puts the files in the opposite order from listFiles(), which itself guarantees
        // no order; the first four after reversal are the ones shown.
        Collections.reverse(localPrescriptionModels);
        // Only up to four local images are shown; min is the smaller of four and the number
        // matched.
        if (localPrescriptionModels.size() <= 4)
            min = localPrescriptionModels.size();
        else
            min = 4;

        for (int i = 0; i < min; i++) {
            localPrescriptionModels1.add(i, localPrescriptionModels.get(i));
        }
        // The request passes 4 minus the number of local previews, so local and requested previews
        // add up to four. With two local files, 2 is requested; with four, nothing is requested.
        int size = localPrescriptionModels1.size();
        if (size == 0) {
            get_folder_prescription_list(4);
        } else if (size == 1) {
            get_folder_prescription_list(3);
        } else if (size == 2) {
            get_folder_prescription_list(2);
        } else if (size == 3) {
            get_folder_prescription_list(1);
        }
        prev_prescriptionoffline.setVisibility(View.VISIBLE);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(CanvasClipboardActivity.this, LinearLayoutManager.HORIZONTAL, false);
        prev_prescriptionoffline.setLayoutManager(horizontalLayoutManager);
        LocalPrescriptionAdapter adapter =
                new LocalPrescriptionAdapter(CanvasClipboardActivity.this, localPrescriptionModels1, 1);
        prev_prescriptionoffline.setAdapter(adapter);


    }

    /**
     * Rebuilds the recent-prescription strip from the global clipboard model and resets the page
     * state: the page number shown is one past the preview count, so with three previews it reads
     * 4.
     */
    public void generatePrescriptionPreview() {

        SetPrescriptionValues(AppGlobals.getClipGlobalmodel(), click_flag);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(CanvasClipboardActivity.this, LinearLayoutManager.HORIZONTAL, false);
        prev_prescription.setLayoutManager(horizontalLayoutManager);
        RecentPrescriptionAdapter adapter =
                new RecentPrescriptionAdapter(CanvasClipboardActivity.this, preview_prescription, 0);
        prev_prescription.setAdapter(adapter);
        file_id = 0;
        latest_Position = 0;
        txtpage_number.setText(String.valueOf(preview_prescription.size() + 1));

    }
    /**
     * fileid must be a decimal integer string; anything else throws NumberFormatException before
     * the image loads.
     */
    public void setprescription(String path, String fileid) {
        file_id = Integer.parseInt(fileid);
        undo.setVisibility(View.VISIBLE);
        Util.loadImage(imgModifyPrescription, path, R.drawable.save_button);
    }

    public void setprescriptionuri(String uri_path) {
        Uri images = Uri.parse(uri_path);
        modifypath = uri_path;
        // The folder id of the global model must parse as an integer, or this throws before
        // is_modify is set.
        file_id = Integer.parseInt(AppGlobals.getClipGlobalmodel().getFolder_id());
        is_modify = true;
        undo.setVisibility(View.VISIBLE);
        imgModifyPrescription.setImageURI(images);
    }

    /**
     * pos is zero-based while the page label is one-based, so pos 0 shows page 1.
     */
    public void setbitmap(Bitmap bitmap, int id, int pos) {
        imgModifyPrescription.setImageBitmap(bitmap);
        is_modify = true;
        file_id = id;
        latest_Position = pos + 1;
        undo.setVisibility(View.VISIBLE);
        txtpage_number.setText(String.valueOf(latest_Position));
    }

    /**
     * A history image always shows as page 1, and the patient-history panel is hidden after it
     * loads.
     */
    public void sethistory(String path, int id) {
        is_history = true;
        Util.loadImage(imgModifyPrescription, path, R.drawable.file_placeholder);
        is_modify = true;
        file_id = id;
        undo.setVisibility(View.VISIBLE);
        txtpage_number.setText("1");
        rl_patient_history.setVisibility(View.GONE);
    }

    /**
     * Each entry of height is a comma-separated row with at least eight fields; the list must hold
     * at least year entries or get(i) throws. Field 0 is the x value, field 1 the measured value,
     * fields 2 to 6 the reference values, field 7 a month number.
     */
    public void drawGraph1(List<String> height) {
        heightgraph.removeAllSeries();
        LineGraphSeries<DataPoint> data_height_series, data_m2sd_series, data_p2sd_series, data_m3sd_series, data_p3sd_series, actual_height_series;
        DataPoint height_line_series[] = new DataPoint[year];
        DataPoint m2sd_line_series[] = new DataPoint[year];
        DataPoint p2sd_line_series[] = new DataPoint[year];
        DataPoint m3sd_line_series[] = new DataPoint[year];
        DataPoint p3sd_line_series[] = new DataPoint[year];
        List<Float> heightnewvalue = new ArrayList<>();
        List<Integer> months = new ArrayList<>();

        for (int i = 0; i < year; i++) {
            String[] height_data = height.get(i).split(",");
            float actual_height_value = Float.parseFloat(height_data[1]);
            // A measured value of exactly zero counts as missing and is left out of the measured
            // series.
            if (actual_height_value != 0.0) {
                heightnewvalue.add(actual_height_value);
                // months is filled here but never read later in this method. As an example, field
                // 0 = 2 and field 7 = 5 give 2 * 31 + 5 = 67.
                months.add(Integer.parseInt(height_data[0]) * 31 + Integer.parseInt(height_data[7]));
            }

        }
        // The first pass only counts the non-zero measurements so this array can be sized exactly;
        // the second pass fills it in the same row order, so z ends equal to its length.
        DataPoint actual_height_line_series[] = new DataPoint[heightnewvalue.size()];
        int z = 0;

        for (int i = 0; i < year; i++) {
            flag = year / 12;
            String[] height_data = height.get(i).split(",");
            float actual_height_value = Float.parseFloat(height_data[1]);
            float height_m3sd_value = Float.parseFloat(height_data[2]);
            float height_m2sd_value = Float.parseFloat(height_data[3]);
            float height_p2sd_value = Float.parseFloat(height_data[4]);
            float height_p3sd_value = Float.parseFloat(height_data[5]);
            float height_value = Float.parseFloat(height_data[6]);
            int height_year = Integer.parseInt(height_data[0]);
            int height_month = Integer.parseInt(height_data[7]);

            // Only the arrays built from fields 2 and 6 are added to the graph, along with the
            // measured series; the other three reference arrays are filled but never added.
            height_line_series[i] = new DataPoint(height_year, height_m3sd_value);
            m2sd_line_series[i] = new DataPoint(height_year, height_m2sd_value);
            p2sd_line_series[i] = new DataPoint(height_year, height_p2sd_value);
            m3sd_line_series[i] = new DataPoint(height_year, height_p3sd_value);
            p3sd_line_series[i] = new DataPoint(height_year, height_value);
            if (actual_height_value != 0.0) {
                actual_height_line_series[z] = new DataPoint(height_year, actual_height_value);
                z++;
            }
        }

        data_m3sd_series = new LineGraphSeries<DataPoint>(height_line_series);
        heightgraph.addSeries(data_m3sd_series);
        data_m3sd_series.setDrawDataPoints(true);
        // A radius of 0 keeps the reference curves as plain lines, while the measured series below
        // uses radius 4 so each recorded point stays visible.
        data_m3sd_series.setDataPointsRadius(0);
        data_m3sd_series.setColor(getResources().getColor(R.color.m2sd_color));

        data_p2sd_series = new LineGraphSeries<DataPoint>(p3sd_line_series);
        heightgraph.addSeries(data_p2sd_series);
        data_p2sd_series.setDrawDataPoints(true);
        data_p2sd_series.setDataPointsRadius(0);
        data_p2sd_series.setColor(getResources().getColor(R.color.p2sd_color));

        // Points are kept in row order, and GraphView expects x values in ascending order, so the
        // rows must already be sorted by field 0.
        actual_height_series = new LineGraphSeries<DataPoint>(actual_height_line_series);
        heightgraph.addSeries(actual_height_series);
        actual_height_series.setDrawDataPoints(true);
        actual_height_series.setDataPointsRadius(4);
        actual_height_series.setColor(getResources().getColor(R.color.actual_color));

        heightgraph.getViewport().setScrollable(true);

        heightgraph.setBackgroundColor(getResources().getColor(R.color.white));
        StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(heightgraph);
        // The label array is allocated but never filled or passed to the formatter, so the
        // formatter runs with no static labels set.
        String[] vertlabels = new String[year];
        heightgraph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);
        heightgraph.setLegendRenderer(new LegendRenderer(heightgraph));

    }

    /**
     * Same row layout and two-pass sizing as drawGraph1, but field 0 is parsed as a float x value
     * and no month field is read, so only seven fields are needed.
     */
    public void drawGraph2(List<String> weight) {
        weightgraph.removeAllSeries();
        LineGraphSeries<DataPoint> data_weight_series, data_weight_m2sd_series, data_weight_p2sd_series, data_weight_m3sd_series, data_weight_p3sd_series, actual_weight_series;
        DataPoint weight_line_series[] = new DataPoint[year];
        DataPoint weight_m2sd_line_series[] = new DataPoint[year];
        DataPoint weight_p2sd_line_series[] = new DataPoint[year];
        DataPoint weight_m3sd_line_series[] = new DataPoint[year];
        DataPoint weight_p3sd_line_series[] = new DataPoint[year];
        List<Float> weightnewvalue = new ArrayList<>();

        // This pass only counts the non-zero measured weights so the measured-point array can be
        // sized before it is filled.
        for (int i = 0; i < year; i++) {
            String[] weight_data = weight.get(i).split(",");
            float weight_actual_value = Float.parseFloat(weight_data[1]);
            if (weight_actual_value != 0.0) {
                weightnewvalue.add(weight_actual_value);
            }
        }

        DataPoint actual_weight_line_series[] = new DataPoint[weightnewvalue.size()];
        int z = 0;

        for (int i = 0; i < year; i++) {

            String[] weight_data = weight.get(i).split(",");
            float weight_value = Float.parseFloat(weight_data[0]);
            float weight_actual_value = Float.parseFloat(weight_data[1]);
            float weight_m3sd_value = Float.parseFloat(weight_data[2]);
            float weight_m2sd_value = Float.parseFloat(weight_data[3]);
            float weight_p2sd_value = Float.parseFloat(weight_data[4]);
            float weight_p3sd_value = Float.parseFloat(weight_data[5]);
            float act_value = Float.parseFloat(weight_data[6]);
            weight_line_series[i] = new DataPoint(weight_value, weight_m3sd_value);
            weight_m2sd_line_series[i] = new DataPoint(weight_value, weight_m2sd_value);
            weight_p2sd_line_series[i] = new DataPoint(weight_value, weight_p2sd_value);
            weight_m3sd_line_series[i] = new DataPoint(weight_value, weight_p3sd_value);
            weight_p3sd_line_series[i] = new DataPoint(weight_value, act_value);
            if (weight_actual_value != 0.0) {
                actual_weight_line_series[z] = new DataPoint(weight_value, weight_actual_value);
                z++;
            }
        }

        data_weight_m3sd_series = new LineGraphSeries<DataPoint>(weight_line_series);
        weightgraph.addSeries(data_weight_m3sd_series);
        data_weight_m3sd_series.setDrawDataPoints(true);
        data_weight_m3sd_series.setDataPointsRadius(0);
        data_weight_m3sd_series.setColor(getResources().getColor(R.color.m2sd_color));

        data_weight_p2sd_series = new LineGraphSeries<DataPoint>(weight_p3sd_line_series);
        weightgraph.addSeries(data_weight_p2sd_series);
        data_weight_p2sd_series.setDrawDataPoints(true);
        data_weight_p2sd_series.setDataPointsRadius(0);
        data_weight_p2sd_series.setColor(getResources().getColor(R.color.p2sd_color));

        actual_weight_series = new LineGraphSeries<DataPoint>(actual_weight_line_series);
        weightgraph.addSeries(actual_weight_series);
        actual_weight_series.setDrawDataPoints(true);
        actual_weight_series.setDataPointsRadius(4);
        actual_weight_series.setColor(getResources().getColor(R.color.actual_color));

        weightgraph.getViewport().setScrollable(true);
        weightgraph.setBackgroundColor(getResources().getColor(R.color.white));
        StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(weightgraph);
        weightgraph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);
    }

    /**
     * Same row layout and drawing steps as drawGraph2; here too only the series from fields 2 and
     * 6 and the measured points are added.
     */
    public void drawGraph3(List<String> CIRCUMFERENCE) {
        CIRCUMFERENCEGraph.removeAllSeries();
        LineGraphSeries<DataPoint> data_CIRCUMFERENCE_series, data_CIRCUMFERENCE_m2sd_series, data_CIRCUMFERENCE_p2sd_series, data_CIRCUMFERENCE_m3sd_series, data_CIRCUMFERENCE_p3sd_series, actual_CIRCUMFERENCE_series;
        DataPoint CIRCUMFERENCE_line_series[] = new DataPoint[year];
        DataPoint CIRCUMFERENCE_m2sd_line_series[] = new DataPoint[year];
        DataPoint CIRCUMFERENCE_p2sd_line_series[] = new DataPoint[year];
        DataPoint CIRCUMFERENCE_m3sd_line_series[] = new DataPoint[year];
        DataPoint CIRCUMFERENCE_p3sd_line_series[] = new DataPoint[year];
        List<Float> CIRCUMFERENCEnewvalue = new ArrayList<>();

        for (int i = 0; i < year; i++) {
            String[] CIRCUMFERENCE_data = CIRCUMFERENCE.get(i).split(",");
            float CIRCUMFERENCE_actual_value = Float.parseFloat(CIRCUMFERENCE_data[1]);
            if (CIRCUMFERENCE_actual_value != 0.0) {
                CIRCUMFERENCEnewvalue.add(CIRCUMFERENCE_actual_value);

            }

        }
        DataPoint actual_CIRCUMFERENCE_line_series[] = new DataPoint[CIRCUMFERENCEnewvalue.size()];
        int z = 0;

        for (int i = 0; i < year; i++) {
            String[] CIRCUMFERENCE_data = CIRCUMFERENCE.get(i).split(",");
            float CIRCUMFERENCE_value = Float.parseFloat(CIRCUMFERENCE_data[0]);
            float CIRCUMFERENCE_actual_value = Float.parseFloat(CIRCUMFERENCE_data[1]);
            float CIRCUMFERENCE_m2sd_value = Float.parseFloat(CIRCUMFERENCE_data[3]);
            float CIRCUMFERENCE_m3sd_value = Float.parseFloat(CIRCUMFERENCE_data[2]);
            float CIRCUMFERENCE_p2sd_value = Float.parseFloat(CIRCUMFERENCE_data[4]);
            float CIRCUMFERENCE_p3sd_value = Float.parseFloat(CIRCUMFERENCE_data[5]);
            float act_value = Float.parseFloat(CIRCUMFERENCE_data[6]);
            CIRCUMFERENCE_m2sd_line_series[i] = new DataPoint(CIRCUMFERENCE_value, CIRCUMFERENCE_m2sd_value);
            CIRCUMFERENCE_line_series[i] = new DataPoint(CIRCUMFERENCE_value, CIRCUMFERENCE_m3sd_value);
            CIRCUMFERENCE_m3sd_line_series[i] = new DataPoint(CIRCUMFERENCE_value, CIRCUMFERENCE_p3sd_value);
            CIRCUMFERENCE_p2sd_line_series[i] = new DataPoint(CIRCUMFERENCE_value, CIRCUMFERENCE_p2sd_value);
            CIRCUMFERENCE_p3sd_line_series[i] = new DataPoint(CIRCUMFERENCE_value, act_value);
            if (CIRCUMFERENCE_actual_value != 0.0) {
                actual_CIRCUMFERENCE_line_series[z] = new DataPoint(CIRCUMFERENCE_value, CIRCUMFERENCE_actual_value);
                z++;
            }
        }

        data_CIRCUMFERENCE_m3sd_series = new LineGraphSeries<DataPoint>(CIRCUMFERENCE_line_series);
        CIRCUMFERENCEGraph.addSeries(data_CIRCUMFERENCE_m3sd_series);
        data_CIRCUMFERENCE_m3sd_series.setDrawDataPoints(true);
        data_CIRCUMFERENCE_m3sd_series.setDataPointsRadius(0);
        data_CIRCUMFERENCE_m3sd_series.setColor(getResources().getColor(R.color.m2sd_color));

        data_CIRCUMFERENCE_p2sd_series = new LineGraphSeries<DataPoint>(CIRCUMFERENCE_p3sd_line_series);
        CIRCUMFERENCEGraph.addSeries(data_CIRCUMFERENCE_p2sd_series);
        data_CIRCUMFERENCE_p2sd_series.setDrawDataPoints(true);
        data_CIRCUMFERENCE_p2sd_series.setDataPointsRadius(0);
        data_CIRCUMFERENCE_p2sd_series.setColor(getResources().getColor(R.color.p2sd_color));

        actual_CIRCUMFERENCE_series = new LineGraphSeries<DataPoint>(actual_CIRCUMFERENCE_line_series);
        CIRCUMFERENCEGraph.addSeries(actual_CIRCUMFERENCE_series);
        actual_CIRCUMFERENCE_series.setDrawDataPoints(true);
        actual_CIRCUMFERENCE_series.setDataPointsRadius(4);
        actual_CIRCUMFERENCE_series.setColor(getResources().getColor(R.color.actual_color));

        CIRCUMFERENCEGraph.getViewport().setScrollable(true);
        CIRCUMFERENCEGraph.setBackgroundColor(getResources().getColor(R.color.white));
        StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(CIRCUMFERENCEGraph);
        CIRCUMFERENCEGraph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);
    }
}
