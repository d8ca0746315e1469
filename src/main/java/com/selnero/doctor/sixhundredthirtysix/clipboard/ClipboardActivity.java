package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renreria.bootstrap.lib.InvalidLicenseException;
import com.renreria.cdl.InkDevice;
import com.renreria.cdl.InkDeviceInfo;
import com.renreria.cdl.InkDeviceScanner;
import com.renreria.cdl.callbacks.ConnectionCallback;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPatientModel;
import com.selnero.doctor.sixhundredthirtysix.fragments.Splace_Screen_Fragment;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

/**
 * Connects the smart clipboard (the renreria ink pad). Opened through Util.deviceReconnection it
 * scans for pads waiting in confirmation mode, lets the user pick one and pairs it: the client is
 * made by AppGlobals.createInkDeviceClient, which refuses without a valid ink licence (the user is
 * told so), then the pad asks for a tap on its button (ConnectDevice, called by AppGlobals) and,
 * once confirmed (MoveToLiveMode), the pairing is kept (InkDeviceSerializer and the "ink_device"
 * preferences the splash reads) and LiveModeActivity takes over, drawing and saving the strokes.
 * startInkDevice reconnects an already paired pad without this screen.
 */
public class ClipboardActivity extends AppCompatActivity {

    /** Set while the pairing screen is open; AppGlobals' event callback reaches it here. */
    public static ClipboardActivity instance;

    /** Identifies this app to the pad; a pad paired with one id is reconnected with the same. */
    private static final byte[] APP_ID = new byte[]{0x53, 0x45, 0x4C, 0x4E, 0x52, 0x4F};

    private static final int REQUEST_LOCATION = 1201;

    TextView msg;
    ListView device_list;
    Button scan_again;

    InkDeviceScanner inkDeviceScanner;
    ArrayList<InkDeviceInfo> devices = new ArrayList<>();
    ArrayAdapter<String> deviceAdapter;
    ArrayList<String> deviceNames = new ArrayList<>();

    InkDeviceInfo selectedDevice;
    boolean movedToLiveMode = false;
    Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clipboard_pairing_activity);
        instance = this;

        msg = (TextView) findViewById(R.id.msg);
        device_list = (ListView) findViewById(R.id.device_list);
        scan_again = (Button) findViewById(R.id.scan_again);

        setPatientFromExtras();

        // The licence is read from the bundled assets/license.lic, as the splash does before it
        // reconnects; without it the client below is refused.
        Splace_Screen_Fragment.clipboardLicense(this);

        deviceAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, deviceNames);
        device_list.setAdapter(deviceAdapter);
        device_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pair(devices.get(position));
            }
        });
        scan_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(ClipboardActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ClipboardActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
                } else {
                    startScan();
                }
            }
        });

        // A pad paired before is connected again at once; "Scan again" pairs another one.
        InkDeviceInfo saved = savedDevice(this);
        if (saved != null) {
            pair(saved);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
        } else {
            startScan();
        }
    }

    /**
     * The pad kept by InkDeviceSerializer; null when none is paired or it was forgotten.
     */
    static InkDeviceInfo savedDevice(Context context) {
        return new InkDeviceSerializer(context.getApplicationInfo().dataDir).readInkDevice();
    }

    /**
     * A folder passed by Util.deviceReconnection becomes the patient the clipboard writes for.
     */
    private void setPatientFromExtras() {
        String folder_id = getIntent().getStringExtra("folder_id");
        if (folder_id != null && !folder_id.equalsIgnoreCase("")) {
            ClipboardPatientModel model = new ClipboardPatientModel();
            model.setFolder_id(folder_id);
            model.setFolder_name(getIntent().getStringExtra("folder_name"));
            model.setName(getIntent().getStringExtra("patient_name"));
            model.setPatient_mobile(getIntent().getStringExtra("patient_mobile"));
            AppGlobals.clipGlobalmodel = model;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startScan();
            } else {
                msg.setText("Location permission is needed to find the clipboard.");
            }
        }
    }

    private void startScan() {
        devices.clear();
        deviceNames.clear();
        deviceAdapter.notifyDataSetChanged();
        msg.setText("Hold the button of the clipboard until its light blinks, then select it below.");
        try {
            if (inkDeviceScanner == null)
                inkDeviceScanner = new InkDeviceScanner(this);
            inkDeviceScanner.scan(new InkDeviceScanner.Callback() {
                @Override
                public void onDeviceFound(final InkDeviceInfo inkDeviceInfo) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            for (InkDeviceInfo info : devices) {
                                if (info.getAddress().equalsIgnoreCase(inkDeviceInfo.getAddress()))
                                    return;
                            }
                            devices.add(inkDeviceInfo);
                            deviceNames.add(inkDeviceInfo.toString());
                            deviceAdapter.notifyDataSetChanged();
                        }
                    });
                }
            });
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), this);
            msg.setText("Bluetooth scan could not be started.");
        }
    }

    private void stopScan() {
        try {
            if (inkDeviceScanner != null)
                inkDeviceScanner.stop();
        } catch (Exception ignored) {
        }
    }

    /**
     * Creates the client for the chosen pad (licence checked there) and connects it; the pad then
     * asks for the confirming tap.
     */
    private void pair(InkDeviceInfo info) {
        stopScan();
        selectedDevice = info;
        AppGlobals application = (AppGlobals) getApplication();
        disposeCurrent(application);
        InkDevice inkDevice;
        try {
            inkDevice = application.createInkDeviceClient(info);
        } catch (InvalidLicenseException e) {
            showLicenseMessage(this);
            return;
        }
        application.subscribeForAlerts(this);
        application.subscribeForEvents(this);
        msg.setText("Connecting to " + info.getName() + "...");
        try {
            inkDevice.connect(info, APP_ID, new ConnectionCallback() {
                @Override
                public void onConnected() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MoveToLiveMode();
                        }
                    });
                }
            });
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), this);
            msg.setText("Could not connect to " + info.getName() + ".");
        }
    }

    /**
     * The pad waits for the user to confirm the pairing on the device itself.
     */
    public void ConnectDevice() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                msg.setText("Tap the button on the clipboard to confirm the connection.");
            }
        });
    }

    /**
     * The pad is confirmed: keep the pairing and open the writing screen. Called both by the
     * confirmation event and by the connection callback, so it runs once.
     */
    public void MoveToLiveMode() {
        if (movedToLiveMode)
            return;
        movedToLiveMode = true;
        if (selectedDevice != null) {
            saveDevice(this, selectedDevice);
        }
        AppGlobals.live_flag = 1;
        Intent intent = new Intent(this, LiveModeActivity.class);
        startActivity(intent);
        finish();
    }

    private static void saveDevice(Context context, InkDeviceInfo info) {
        new InkDeviceSerializer(context.getApplicationInfo().dataDir).saveInkDevice(info);
        SharedPreferences.Editor editor = context.getSharedPreferences("ink_device", Context.MODE_PRIVATE).edit();
        editor.putString("MyObject", new Gson().toJson(info));
        editor.apply();
        AppGlobals.saved_info = info;
    }

    /**
     * Reconnects an already paired pad (info from the "ink_device" preferences) and opens
     * LiveModeActivity once it is connected. context is the calling activity, which shows the
     * connecting dialog; without a valid ink licence the user is told so and nothing connects.
     */
    public static void startInkDevice(final InkDeviceInfo info, final Context context) {
        final AppGlobals application = (AppGlobals) context.getApplicationContext();
        disposeCurrent(application);
        InkDevice inkDevice;
        try {
            inkDevice = application.createInkDeviceClient(info);
        } catch (InvalidLicenseException e) {
            if (context instanceof Activity)
                Util.ReconnectionDialog((Activity) context, false, "", "");
            showLicenseMessage(context);
            return;
        }
        application.subscribeForAlerts(context);
        application.subscribeForEvents(context);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        try {
            inkDevice.connect(info, APP_ID, new ConnectionCallback() {
                @Override
                public void onConnected() {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (context instanceof Activity)
                                Util.ReconnectionDialog((Activity) context, false, "", "");
                            AppGlobals.saved_info = info;
                            AppGlobals.live_flag = 1;
                            Intent intent = new Intent(context, LiveModeActivity.class);
                            if (!(context instanceof Activity))
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    });
                }
            });
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), context);
            if (context instanceof Activity)
                Util.ReconnectionDialog((Activity) context, false, "", "");
        }
    }

    /** Drops a client made before, so only one connection to the pad is kept. */
    private static void disposeCurrent(AppGlobals application) {
        try {
            if (application.getInkDevice() != null)
                application.getInkDevice().dispose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The ink library refused the client: no valid licence is installed.
     */
    static void showLicenseMessage(Context context) {
        try {
            new AlertDialog.Builder(context)
                    .setTitle("Smart Clipboard")
                    .setMessage("The smart clipboard cannot be used: no valid licence for the ink device library is installed.")
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (context instanceof ClipboardActivity)
                                ((ClipboardActivity) context).finish();
                        }
                    })
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        stopScan();
        if (instance == this)
            instance = null;
        super.onDestroy();
    }
}
