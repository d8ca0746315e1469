package com.selnero.doctor.sixhundredthirtysix.NewSmartPen.oidbluetooth;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.midera.tqlpencomm.BLEScanner;
import com.midera.tqlpencomm.Dot;
import com.midera.tqlpencomm.PenCommAgent;
import com.midera.tqlpencomm.PenStatus;
import com.midera.tqlpencomm.listener.TQLPenSignal;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.BaseActivity;
import com.selnero.doctor.sixhundredthirtysix.adapters.MultiPrescriptionAdapter;
import com.selnero.doctor.sixhundredthirtysix.clipboard.RecentPrescriptionAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPatientModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPreviewModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.MultiPresModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_all_patients_folders;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_doctor_prescription_layout;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_folder_prescription_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_update_prescription_layout;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd_save_pen_prescription;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.ResponseClipboardPatient;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.ResponseMultiPres;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.ResponsePatientHistory;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Writing with a TQL dot-paper pen. The pen is found and connected through PenCommAgent, whose
 * TQLPenSignal callbacks this screen receives; every dot is drawn on the page (header from the
 * chosen prescription layout, or a history page opened with sethistory). Save sends the page
 * image and its strokes with save_pen_prescription, for the patient chosen from the
 * get_all_patients_folders list (asked for at opening when none is chosen). The layout strip
 * (MultiPrescriptionAdapter, "PEN") picks or deletes a layout (saveCurrentModel, update_prescription_layout); the history
 * strip (RecentPrescriptionAdapter, type 5) reopens an earlier page.
 */
public class OidActivity extends BaseActivity implements WSEventListener, TQLPenSignal {

    private static final String TAG = "OidActivity";

    /** An A5 dot-paper page in the pen's code units (taken as 1.524 mm each). */
    private static final float PAGE_WIDTH = 97.1f;
    private static final float PAGE_HEIGHT = 137.8f;

    PenCommAgent penCommAgent;

    TextView txtstatus;
    ImageView header, imgModifyPrescription;
    FrameLayout page_layout;
    RecyclerView history_list, template_list;
    Button btn_patient, btn_connect, btn_templates, btn_history, btn_clear, btn_save;
    DotCanvasView dotCanvasView;

    String opdmode = "OPD";
    boolean is_modify = false;
    int file_id = 0;
    ArrayList<MultiPresModel> prescriptionList = new ArrayList<>();
    ArrayList<ClipboardPreviewModel> historyList = new ArrayList<>();

    AlertDialog scanDialog;
    ArrayAdapter<String> scanAdapter;
    ArrayList<String> scanMacs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oid_activity);

        txtstatus = (TextView) findViewById(R.id.txtstatus);
        header = (ImageView) findViewById(R.id.header);
        imgModifyPrescription = (ImageView) findViewById(R.id.imgModifyPrescription);
        page_layout = (FrameLayout) findViewById(R.id.page_layout);
        history_list = (RecyclerView) findViewById(R.id.history_list);
        template_list = (RecyclerView) findViewById(R.id.template_list);
        btn_patient = (Button) findViewById(R.id.btn_patient);
        btn_connect = (Button) findViewById(R.id.btn_connect);
        btn_templates = (Button) findViewById(R.id.btn_templates);
        btn_history = (Button) findViewById(R.id.btn_history);
        btn_clear = (Button) findViewById(R.id.btn_clear);
        btn_save = (Button) findViewById(R.id.btn_save);

        history_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        template_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        dotCanvasView = new DotCanvasView(this);
        page_layout.addView(dotCanvasView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        if (getIntent().hasExtra("mode"))
            opdmode = getIntent().getStringExtra("mode");

        setHeader();

        penCommAgent = PenCommAgent.GetInstance(getApplication());
        int status = penCommAgent.init();
        penCommAgent.setTQLPenSignalListener(this);
        if (status != 0) {
            txtstatus.setText("Bluetooth LE is not available on this device.");
        } else {
            txtstatus.setText(penCommAgent.isConnect() ? "Pen connected" : "Pen not connected");
        }

        if (current_folder_id().equalsIgnoreCase(""))
            get_all_patients_folders();
        else
            btn_patient.setText(AppGlobals.clipGlobalmodel.getName());
        btn_patient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_all_patients_folders();
            }
        });
        btn_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scan_dialog();
            }
        });
        btn_templates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                history_list.setVisibility(View.GONE);
                get_doctor_prescription_layout();
            }
        });
        btn_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                template_list.setVisibility(View.GONE);
                get_folder_prescription_list();
            }
        });
        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset_page();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save_prescription();
            }
        });
    }

    /** The header of the chosen layout, kept in "clippres" as the other writing screens do. */
    private void setHeader() {
        SharedPreferences preferences = getSharedPreferences("clippres", Context.MODE_PRIVATE);
        String top = preferences.getString("Smart_" + opdmode.toUpperCase(), "");
        if (top.equalsIgnoreCase(""))
            top = preferences.getString("TOP_HEADER", "");
        if (!top.equalsIgnoreCase("")) {
            header.setVisibility(View.VISIBLE);
            Util.loadImage(header, top, R.drawable.file_placeholder);
        } else {
            header.setVisibility(View.GONE);
        }
    }

    private String current_folder_id() {
        if (AppGlobals.clipGlobalmodel != null && AppGlobals.clipGlobalmodel.getFolder_id() != null)
            return AppGlobals.clipGlobalmodel.getFolder_id();
        return "";
    }

    /** The patients' folders (the appointments, as the other writing screens list them) to write for. */
    public void get_all_patients_folders() {
        Util.showProDialog(this);
        Cmd cmd = new CMD_get_all_patients_folders();
        cmd.addData("list_for", "APPOINTMENT");
        cmd.addData("show_closed_appointment", "YES");
        cmd.addData("send_doctor_data", "NO");
        if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
            cmd.addData("doctor_id", AppGlobals.doctor_id);
        }
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseClipboardPatient.class, this).execute();
    }

    private void patient_dialog(final ArrayList<ClipboardPatientModel> patients) {
        if (patients.isEmpty()) {
            Toast.makeText(this, "No patient found", Toast.LENGTH_SHORT).show();
            return;
        }
        String[] names = new String[patients.size()];
        for (int i = 0; i < patients.size(); i++)
            names[i] = patients.get(i).getName() + " (" + patients.get(i).getPatient_mobile() + ")";
        new AlertDialog.Builder(this)
                .setTitle("Select patient")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppGlobals.setClipGlobalmodel(patients.get(which));
                        btn_patient.setText(patients.get(which).getName());
                        history_list.setVisibility(View.GONE);
                    }
                })
                .show();
    }

    // ------------------------------------------------------------------ pen connection

    private void scan_dialog() {
        scanMacs.clear();
        scanAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        scanDialog = new AlertDialog.Builder(this)
                .setTitle("Select pen")
                .setAdapter(scanAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        penCommAgent.stopFindAllDevices();
                        String mac = scanMacs.get(which);
                        txtstatus.setText("Connecting to " + mac + "...");
                        if (!penCommAgent.connect(mac)) {
                            txtstatus.setText("Could not connect to the pen.");
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        penCommAgent.stopFindAllDevices();
                    }
                })
                .create();
        scanDialog.show();
        penCommAgent.FindAllDevices(new BLEScanner.OnBLEScanListener() {
            @Override
            public void onScanResult(final BluetoothDevice device, int rssi, byte[] scanRecord) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (scanMacs.contains(device.getAddress()))
                            return;
                        scanMacs.add(device.getAddress());
                        String name = device.getName() == null ? "Pen" : device.getName();
                        scanAdapter.add(name + " (" + device.getAddress() + ")");
                        scanAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    // ------------------------------------------------------------------ page

    public void reset_page() {
        dotCanvasView.clear();
        imgModifyPrescription.setImageDrawable(null);
        is_modify = false;
        file_id = 0;
    }

    /**
     * Opens an earlier prescription page of this patient to write on; the next save replaces it.
     */
    public void sethistory(String url, int ffile_id) {
        try {
            dotCanvasView.clear();
            Util.loadImage(imgModifyPrescription, url, R.drawable.file_placeholder);
            is_modify = true;
            file_id = ffile_id;
            history_list.setVisibility(View.GONE);
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), this);
        }
    }

    /**
     * Stores a chosen layout as the header, footer and side image of the page, and as the header
     * of the current mode.
     */
    public void saveCurrentModel(MultiPresModel model) {
        if (model != null && (!model.getTop().equalsIgnoreCase("") || !model.getLeft().equalsIgnoreCase("") || !model.getBottom().equalsIgnoreCase(""))) {
            SharedPreferences.Editor editor = getSharedPreferences("clippres", Context.MODE_PRIVATE).edit();
            editor.putString("TOP_HEADER", model.getTop());
            editor.putString("BOTTOM_FOOTER", model.getBottom());
            editor.putString("SIDE_IMAGE", model.getLeft());
            editor.putString("Smart_" + opdmode.toUpperCase(), model.getTop());
            editor.commit();
            setHeader();
            template_list.setVisibility(View.GONE);
            Util.showSnackBar(findViewById(android.R.id.content), "Prescription Selected Successfully");
        } else {
            Util.showSnackBar(findViewById(android.R.id.content), "Please select prescription");
        }
    }

    // ------------------------------------------------------------------ server

    public void get_doctor_prescription_layout() {
        Util.showProDialog(this);
        Cmd cmd = new CMD_get_doctor_prescription_layout();
        if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
            cmd.addData("doctor_id", AppGlobals.doctor_id);
        }
        cmd.addData("template_type", opdmode);
        cmd.addData("old_layout", "NO");
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseMultiPres.class, this).execute();
    }

    /**
     * Only DELETE is offered here (from the layout strip); the layout is removed on the server and
     * the strip is fetched again.
     */
    public void update_prescription_layout(String action_type, int prescription_id) {
        Util.showProDialog(this);
        Cmd cmd = new CMD_update_prescription_layout();
        cmd.addData("bottom", "");
        cmd.addData("top", "");
        cmd.addData("left", "");
        cmd.addData("right", "");
        cmd.addData("preview", "");
        cmd.addData("template_type", opdmode);
        cmd.addData("template_name", "");
        cmd.addData("old_layout", "NO");
        cmd.addData("action_type", action_type);
        cmd.addData("prescription_id", prescription_id);
        if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
            cmd.addData("doctor_id", AppGlobals.doctor_id);
        }
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    public void get_folder_prescription_list() {
        if (current_folder_id().equalsIgnoreCase("")) {
            Toast.makeText(this, "No patient selected", Toast.LENGTH_SHORT).show();
            return;
        }
        Util.showProDialog(this);
        Cmd cmd = new CMD_get_folder_prescription_list();
        cmd.addData("folder_id", current_folder_id());
        cmd.addData("list_size", 0);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponsePatientHistory.class, this).execute();
    }

    /**
     * Sends the page (image and strokes) with save_pen_prescription, in the shape the other pen
     * screens use: {"prescription_array":[{"raw_string":..., "base64":...}]}.
     */
    public void save_prescription() {
        if (current_folder_id().equalsIgnoreCase("")) {
            Toast.makeText(this, "Please select patient first", Toast.LENGTH_SHORT).show();
            return;
        }
        if (dotCanvasView.strokes.isEmpty()) {
            Toast.makeText(this, "Nothing written yet", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(page_layout.getWidth(), page_layout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            page_layout.draw(canvas);

            JSONObject page = new JSONObject();
            page.put("raw_string", dotCanvasView.rawString());
            page.put("base64", encodeTobase64(bitmap));
            JSONArray array = new JSONArray();
            array.put(page);
            JSONObject prescription_array = new JSONObject();
            prescription_array.put("prescription_array", array);

            Util.showProDialog(this);
            Cmd cmd = new Cmd_save_pen_prescription();
            cmd.addData("prescription_array", prescription_array.toString());
            cmd.addData("mode", opdmode);
            cmd.addData("folder_id", current_folder_id());
            if (is_modify)
                cmd.addData("file_id", file_id);
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), this);
            Toast.makeText(this, "Could not save the prescription", Toast.LENGTH_SHORT).show();
        }
    }

    public static String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    @Override
    public void onWSResultEvent(final NetworkResponse response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Util.dimissProDialog();
                if (response == null)
                    return;
                if (!response.isSuccess()) {
                    Toast.makeText(OidActivity.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    if (response.action.equals("get_doctor_prescription_layout")) {
                        prescriptionList.clear();
                        ResponseMultiPres data = (ResponseMultiPres) response.data;
                        if (data != null && data.getList() != null) {
                            prescriptionList.addAll(data.getList());
                        }
                        for (MultiPresModel model : prescriptionList) {
                            model.setSelected("NO");
                        }
                        template_list.setAdapter(new MultiPrescriptionAdapter(OidActivity.this, prescriptionList, "PEN"));
                        template_list.setVisibility(View.VISIBLE);
                        if (prescriptionList.isEmpty())
                            Toast.makeText(OidActivity.this, "No prescription layout found", Toast.LENGTH_SHORT).show();
                    } else if (response.action.equals("update_prescription_layout")) {
                        Util.showSnackBar(findViewById(android.R.id.content), "" + response.getMessage());
                        get_doctor_prescription_layout();
                    } else if (response.action.equals("get_folder_prescription_list")) {
                        historyList.clear();
                        ResponsePatientHistory data = (ResponsePatientHistory) response.data;
                        if (data != null && data.getList() != null) {
                            historyList.addAll(data.getList());
                        }
                        history_list.setAdapter(new RecentPrescriptionAdapter(OidActivity.this, historyList, 5));
                        history_list.setVisibility(View.VISIBLE);
                    } else if (response.action.equals("get_all_patients_folders")) {
                        ResponseClipboardPatient data = (ResponseClipboardPatient) response.data;
                        ArrayList<ClipboardPatientModel> patients = new ArrayList<>();
                        if (data != null && data.getFolder_list() != null)
                            patients.addAll(data.getFolder_list());
                        patient_dialog(patients);
                    } else if (response.action.equals("save_pen_prescription")) {
                        Toast.makeText(OidActivity.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                        reset_page();
                    }
                } catch (Exception e) {
                    AppGlobals.logger.error("" + Log.getStackTraceString(e), OidActivity.this);
                }
            }
        });
    }

    // ------------------------------------------------------------------ TQLPenSignal

    @Override
    public void onConnected() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                txtstatus.setText("Pen connected");
            }
        });
    }

    @Override
    public void onDisconnected() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                txtstatus.setText("Pen disconnected");
            }
        });
    }

    @Override
    public void onUpDown(boolean isDown) {
    }

    @Override
    public void onReceiveDot(final Dot dot) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dotCanvasView.addDot(dot);
            }
        });
    }

    @Override
    public void onReceiveOfflineStrokes(Dot dot) {
        onReceiveDot(dot);
    }

    @Override
    public void onWriteCmdResult(int code) {
    }

    @Override
    public void onReceivePenAllStatus(PenStatus status) {
    }

    @Override
    public void onReceivePenName(String penName) {
    }

    @Override
    public void onPenNameSetupResponse(boolean isSuccess) {
    }

    @Override
    public void onReceivePenMac(String penMac) {
    }

    @Override
    public void onReceivePenBtFirmware(String penBtFirmware) {
    }

    @Override
    public void onReceivePenMcuVersion(String penMcuVersion) {
    }

    @Override
    public void onReceivePenCustomer(String penCustomerID) {
    }

    @Override
    public void onReceivePenMemory(byte penMemory) {
    }

    @Override
    public void onReceivePenBattery(final byte penBattery, final boolean bIsCharging) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                txtstatus.setText("Pen connected, battery " + penBattery + "%" + (bIsCharging ? " (charging)" : ""));
            }
        });
    }

    @Override
    public void onReceivePenAutoPowerOnModel(boolean bIsOn) {
    }

    @Override
    public void onPenAutoPowerOnSetUpResponse(boolean isSuccess) {
    }

    @Override
    public void onReceivePenBeepModel(boolean bIsOn) {
    }

    @Override
    public void onPenBeepSetUpResponse(boolean isSuccess) {
    }

    @Override
    public void onReceivePenAutoOffTime(byte autoOffTime) {
    }

    @Override
    public void onPenAutoShutdownSetUpResponse(boolean isSuccess) {
    }

    @Override
    public void onPenFactoryResetSetUpResponse(boolean isSuccess) {
    }

    @Override
    public void onReceivePenTime(long penTime) {
    }

    @Override
    public void onPenTimetickSetupResponse(boolean isSuccess) {
    }

    @Override
    public void onReceivePenSensitivity(byte penSensitivity) {
    }

    @Override
    public void onPenSensitivitySetUpResponse(boolean isSuccess) {
    }

    @Override
    public void onReceivePenLedConfig(byte penLedConfig) {
    }

    @Override
    public void onPenLedConfigResponse(boolean isSuccess) {
    }

    @Override
    public void onReceivePenDataType(byte penDataType) {
    }

    @Override
    public void onReceivePenType(byte penType) {
    }

    @Override
    public void onReceivePenDotType(byte penDotType) {
    }

    @Override
    public void onPenDotTypeResponse(boolean isSuccess) {
    }

    @Override
    public void onReceivePenEnableLed(boolean bIsOn) {
    }

    @Override
    public void onPenChangeLedColorResponse(boolean isSuccess) {
    }

    @Override
    public void onReceivePenHandwritingColor(byte color) {
    }

    @Override
    public void onReceiveOIDFormat(long format) {
    }

    @Override
    public void onOfflineDataList(int offlineNotes) {
    }

    @Override
    public void onOfflineDataListCmdResult(boolean isSuccess) {
    }

    @Override
    public void onDownOfflineDataCmdResult(boolean isSuccess) {
    }

    @Override
    public void onStartOfflineDownload(boolean isSuccess) {
    }

    @Override
    public void onReceiveOfflineProgress(int progress) {
    }

    @Override
    public void onFinishedOfflineDownload(boolean isSuccess) {
    }

    @Override
    public void onPenConfirmRecOfflineDataResponse(boolean isSuccess) {
    }

    @Override
    public void onPenDeleteOfflineDataResponse(boolean isSuccess) {
    }

    @Override
    protected void onDestroy() {
        try {
            penCommAgent.stopFindAllDevices();
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    /** The page (page_layout): the largest shape of the paper (PAGE_WIDTH:PAGE_HEIGHT) in the room it is given. */
    public static class PageLayout extends FrameLayout {
        public PageLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
            if (w * PAGE_HEIGHT > h * PAGE_WIDTH)
                w = Math.round(h * PAGE_WIDTH / PAGE_HEIGHT);
            else
                h = Math.round(w * PAGE_HEIGHT / PAGE_WIDTH);
            super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    /**
     * Draws the pen's strokes over the page. Dot positions (code units, x + fx / 100) are scaled
     * from an A5 page to the view's width, alike in x and y; a stroke runs from PEN_DOWN to PEN_UP.
     */
    static class DotCanvasView extends View {
        final ArrayList<ArrayList<float[]>> strokes = new ArrayList<>();
        ArrayList<float[]> current;
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        DotCanvasView(Context context) {
            super(context);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3f);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        void addDot(Dot dot) {
            float x = Dot.toAbsolute(dot.x, dot.fx);
            float y = Dot.toAbsolute(dot.y, dot.fy);
            if (dot.type == Dot.DotType.PEN_DOWN || current == null) {
                current = new ArrayList<>();
                strokes.add(current);
            }
            current.add(new float[]{x, y});
            if (dot.type == Dot.DotType.PEN_UP) {
                current = null;
            }
            invalidate();
        }

        void clear() {
            strokes.clear();
            current = null;
            invalidate();
        }

        /** The strokes in the handwriting request format the pen screens send as raw_string. */
        String rawString() {
            StringBuilder raw = new StringBuilder("{ \"textParameter\":{ \"language\":\"en_US\", \"textInputMode\":\"CURSIVE\" }, \"inputUnits\":[ { \"textInputType\":\"MULTI_LINE_TEXT\", \"components\":[");
            for (int s = 0; s < strokes.size(); s++) {
                StringBuilder xs = new StringBuilder();
                StringBuilder ys = new StringBuilder();
                for (int p = 0; p < strokes.get(s).size(); p++) {
                    if (p > 0) {
                        xs.append(",");
                        ys.append(",");
                    }
                    xs.append(strokes.get(s).get(p)[0]);
                    ys.append(strokes.get(s).get(p)[1]);
                }
                raw.append("{\n\"type\":\"stroke\",\n\"x\": [").append(xs).append("], \"y\": [").append(ys).append("] \n}");
                if (s < strokes.size() - 1)
                    raw.append(",");
            }
            raw.append("]}]}");
            return raw.toString();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float sx = getWidth() / PAGE_WIDTH;
            float sy = sx;
            for (ArrayList<float[]> stroke : strokes) {
                if (stroke.isEmpty())
                    continue;
                Path path = new Path();
                path.moveTo(stroke.get(0)[0] * sx, stroke.get(0)[1] * sy);
                for (int i = 1; i < stroke.size(); i++) {
                    path.lineTo(stroke.get(i)[0] * sx, stroke.get(i)[1] * sy);
                }
                if (stroke.size() == 1)
                    canvas.drawPoint(stroke.get(0)[0] * sx, stroke.get(0)[1] * sy, paint);
                else
                    canvas.drawPath(path, paint);
            }
        }
    }
}
