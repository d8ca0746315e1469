/*
 * Finds printers through the ePOS2 Discovery API and connects the one the user taps. onCreate
 * builds the list and the printer filter and shows a progress dialog. If Bluetooth is off, it
 * turns it on and polls until it reports enabled before calling isPrinterScanningStart. That
 * method either starts discovery or, when the printer shared in AppGlobals is already printable,
 * just shows the list saved there. Each discovered device becomes a row that is added on the UI
 * thread and published to AppGlobals. Tapping a row records its position and connects through
 * connectPrinter, which stores the connected printer in AppGlobals and marks that row.
 */
package com.selnero.doctor.sixhundredthirtysix.miniPrinter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.discovery.DeviceInfo;
import com.epson.epos2.discovery.Discovery;
import com.epson.epos2.discovery.DiscoveryListener;
import com.epson.epos2.discovery.FilterOption;
import com.epson.epos2.printer.Printer;
import com.epson.epos2.printer.PrinterStatusInfo;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.BaseActivity;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class DiscoveryActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context mContext = null;
    BluetoothAdapter bluetoothAdapter;

    /**
     * Rows keyed PrinterName, Target and is_connected ("YES" or "NO"). The adapter shows this same
     * list, and it is also published as AppGlobals.mPrinterList.
     */
    private ArrayList<HashMap<String, String>> mPrinterList=null;
    private MiniPrinterListAdapter mPrinterListAdapter = null;


    ListView list;
    @SuppressLint("WrongConstant")
    BluetoothManager bluetoothManager;
    /**
     * Index of the row tapped last; connectPrinter marks this index as connected.
     */
    int printer_position;
    private FilterOption mFilterOption = null;
    /**
     * Either a new Printer from initializeObject or the shared AppGlobals.miniPrinter;
     * connectPrinter works on whichever is current.
     */
    private Printer mPrinter = null;
    private ProgressDialog mProgressDialog = null;
    /**
     * Created with the activity, so the delayed Bluetooth checks run on the main thread and
     * onDestroy can cancel them.
     */
    private Handler mHandler = new Handler();

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_discovery);

    mContext = this;

    Button btnDiscoveryOption = (Button) findViewById(R.id.btnRestart);
    btnDiscoveryOption.setOnClickListener(this);

    mPrinterList = new ArrayList<HashMap<String, String>>();

    mPrinterListAdapter=new MiniPrinterListAdapter(getApplicationContext(), mPrinterList);
    list = (ListView)findViewById(R.id.lstReceiveData);
    list.setAdapter(mPrinterListAdapter);
    list.setOnItemClickListener(this);
    mFilterOption = new FilterOption();
    mFilterOption.setDeviceType(Discovery.TYPE_PRINTER);
    mFilterOption.setEpsonFilter(Discovery.FILTER_NAME);
    // Cancelable dialog. It closes on the first discovered device, on a failed start, or when the
    // saved list is shown.
    mProgressDialog = ProgressDialog.show(this, "", getString(R.string.printer_searching), true, true);

    bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
    bluetoothAdapter = bluetoothManager.getAdapter();
    // Enabling does not complete at once, so the scan waits for the adapter to report enabled
    // instead of starting now.
    if (!bluetoothAdapter.isEnabled())
    {
        bluetoothAdapter.enable();
        waitForBluetooth(bluetoothAdapter);
    }
    else
        {
        isPrinterScanningStart();
    }
}

/**
 * Re-posts itself every 500 ms until the adapter reports enabled or the screen is destroyed; while
 * the screen lives it never stops if enabling fails.
 */
private void waitForBluetooth(final BluetoothAdapter bluetoothAdapter) {
    mHandler.postDelayed(new Runnable()
    {

        @Override
        public void run() {
            if (bluetoothAdapter.isEnabled())
            {
                isPrinterScanningStart();
            } else {
                waitForBluetooth(bluetoothAdapter);
            }
        }
    }, 500);

}

@Override
public void onDestroy() {
    super.onDestroy();

    // A closed screen no longer waits for Bluetooth, so it starts no scan of its own.
    mHandler.removeCallbacksAndMessages(null);

    // Stop is retried while the library reports ERR_PROCESSING; any other error is ignored and the
    // loop exits.
    while (true) {
        try {
            Discovery.stop();
        }
        catch (Epos2Exception e) {
            if (e.getErrorStatus() == Epos2Exception.ERR_PROCESSING) {
                continue;
            }
        }

        break;
    }

    mFilterOption = null;
}


/**
 * With no shared printer, creates a fresh Printer and starts discovery. With one, it shows that
 * printer's status warnings. If the shared printer cannot print, discovery runs again and mPrinter
 * stays set to it. Otherwise the saved list is shown in a new adapter without scanning.
 */
public void isPrinterScanningStart()
{
    if (AppGlobals.miniPrinter == null)
    {
        initializeObject();
        try
        {
            Discovery.start(this, mFilterOption, mDiscoveryListener);
        }
        catch (Exception e)
        {
            ShowMsg.showException(e, "start", mContext);
            AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
            dismissProgressDialog();
        }
    }
    else
    {
        mPrinter = AppGlobals.miniPrinter;
        PrinterStatusInfo status = mPrinter.getStatus();

        Util.dispPrinterWarnings(status, mContext);

        if (!Util.isPrintable(status))
        {
            try
            {
                Discovery.start(this, mFilterOption, mDiscoveryListener);
            }
            catch (Exception e)
            {
                ShowMsg.showException(e, "start", mContext);
                AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
                dismissProgressDialog();
            }
        } else
        {
            // From here the activity works on the saved list itself, so later discoveries and
            // connection marks change that same list.
            mPrinterList= AppGlobals.mPrinterList;
            mPrinterListAdapter=new MiniPrinterListAdapter(getApplicationContext(), mPrinterList);
            list.setAdapter(mPrinterListAdapter);
            dismissProgressDialog();
        }
    }
}

/**
 * Clearing the field turns later calls into no-ops, so the call made for each discovered device
 * closes the dialog only once.
 */
protected void dismissProgressDialog()
{
    if (mProgressDialog != null)
    {
        if (mProgressDialog.isShowing())
        {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }
}

/**
 * Each found device is added on the UI thread, where the adapter is notified; every new row starts
 * as not connected.
 */
private DiscoveryListener mDiscoveryListener = new DiscoveryListener() {
    @Override
    public void onDiscovery(final DeviceInfo deviceInfo) {
        runOnUiThread(new Runnable() {
            @Override
            synchronized public void run() {
                HashMap<String, String> item = new HashMap<String, String>();
                item.put("PrinterName", deviceInfo.getDeviceName());
                item.put("Target", deviceInfo.getTarget());
                item.put("is_connected","NO");
                mPrinterList.add(item);
                mPrinterListAdapter.notifyDataSetChanged();
                // Republished after each addition so AppGlobals holds the list being filled.
                AppGlobals.mPrinterList = mPrinterList;
                dismissProgressDialog();
            }
        });
    }
};

@Override
public void onClick(View view)
{
    // Only the restart button is handled.
    switch (view.getId())
    {
        case R.id.btnRestart:
            restartDiscovery();
            break;

    }
}

@Override
public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
    Intent returnIntent = new Intent();
    // Stored before connecting because connectPrinter marks the row at this index.
    printer_position = position;
    HashMap<String, String> selection = mPrinterList.get(position);
    returnIntent.putExtra(getString(R.string.title_target), selection.get("Target"));
    runPrintReceiptSequence(selection.get("Target"));
}

/**
 * Unlike onDestroy, a stop error other than ERR_PROCESSING is shown and logged, and the restart is
 * abandoned with the list left as it was. After a successful stop the rows are cleared, and the
 * new scan refills them.
 */
private void restartDiscovery() {
    while (true) {
        try {
            Discovery.stop();
        } catch (Epos2Exception e) {
            if (e.getErrorStatus() != Epos2Exception.ERR_PROCESSING) {
                ShowMsg.showException(e, "stop", mContext);
                AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
                return;
            }

            continue;
        }

        break;
    }

    mPrinterList.clear();
    mPrinterListAdapter.notifyDataSetChanged();

    try
    {
        Discovery.start(this, mFilterOption, mDiscoveryListener);
    }
    catch (Exception e)
    {
        ShowMsg.showException(e, "stop", mContext);
        AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
    }

}

/**
 * Builds a new Printer into mPrinter. If construction throws, it reports the error, leaves
 * mPrinter as it was and returns false.
 */
private boolean initializeObject()
{
    try
    {
        mPrinter = new Printer(1, 0, mContext);
    }
    catch (Exception e)
    {
        ShowMsg.showException(e, "Printer", mContext);
        AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
        return false;
    }

    return true;
}

/**
 * Only connects, and returns connectPrinter's result.
 */
private boolean runPrintReceiptSequence(String target)
{
    if (!connectPrinter(target))
    {
        return false;
    }
    return true;
}


/**
 * Returns false if there is no printer, the connect fails, or the transaction cannot begin (the
 * printer is then disconnected); otherwise marks the row connected and returns true.
 */
private boolean connectPrinter(String target) {
    boolean isBeginTransaction = false;

    if (mPrinter == null) {
        return false;
    }

    try {
        // connect refuses a printer that is still connected (the shared one, or one tapped here
        // before), so that connection is ended first and no longer shown or shared.
        if (mPrinter.getStatus().getConnection() == Printer.TRUE) {
            mPrinter.disconnect();
            AppGlobals.miniPrinter = null;
            for (HashMap<String, String> row : mPrinterList) {
                row.put("is_connected", "NO");
            }
            mPrinterListAdapter.notifyDataSetChanged();
        }
        mPrinter.connect(target, Printer.PARAM_DEFAULT);
    }
    catch (Exception e) {
        ShowMsg.showException(e, "connect", mContext);
        AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
        return false;
    }

    // The transaction is begun in its own try so that a failure here still reaches the disconnect
    // below.
    try {
        mPrinter.beginTransaction();
        isBeginTransaction = true;
    }
    catch (Exception e) {
        ShowMsg.showException(e, "beginTransaction", mContext);
        AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
    }

    // Without a transaction the printer is disconnected and is not kept or marked connected.
    if (isBeginTransaction == false) {
        try {
            mPrinter.disconnect();
        }
        catch (Epos2Exception e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
            return false;
        }
        return false;
    }

        try
        {
            AppGlobals.miniPrinter = mPrinter;
            // The index saved in onItemClick picks the row that becomes YES; the other rows keep
            // their values, which are all NO after an earlier connection was ended above.
            mPrinterList.get(printer_position).put("is_connected","YES");
            mPrinterListAdapter.notifyDataSetChanged();
            AppGlobals.mPrinterList = mPrinterList;
            Toast.makeText(getApplicationContext(), getString(R.string.printer_connected_success) , Toast.LENGTH_SHORT).show();


        }catch (Exception e)
        {

            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
        }

    return true;
}

}
