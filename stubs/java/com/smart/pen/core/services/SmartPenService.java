/*
 * Stand-in for the smart-pen SDK's SmartPenService (com.smart.pen.core.services): the service for
 * a Bluetooth smart pen, with the fields and calls the app uses. The pen is a plain stand-in (see
 * PenService): connecting to a valid address succeeds at once (CONNECTING, then CONNECTED and
 * PEN_INIT_COMPLETE), points reach the app through receivePoint, and pages written while no app
 * was connected are kept in the pen's memory through storePage (as a test does) until the app
 * reads them out (uploadNotes) and deletes them (deleteNotes). The last pen is remembered in the
 * preferences the app reads (SMART_PEN_DEFAULT_SETTING_KEY).
 */
package com.smart.pen.core.services;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Environment;
import android.widget.Toast;

import com.smart.pen.core.common.Listeners;
import com.smart.pen.core.model.AutoFindConfig;
import com.smart.pen.core.model.Coordinates;
import com.smart.pen.core.model.DeviceObject;
import com.smart.pen.core.model.PointObject;
import com.smart.pen.core.symbol.ConnectState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SmartPenService extends PenService {

    private static final String PREFS = "SMART_PEN_DEFAULT_SETTING_KEY";
    private static final String KEY_LAST_DEVICE = "DEFAULT_LAST_DEVICE_KEY";
    private static final int DEFAULT_SCAN_TIME = 5000;

    /** Pens seen by the app's scan, by address. */
    public HashMap<String, DeviceObject> mBufferDevices = new HashMap<String, DeviceObject>();
    /** The pen's command characteristic; null for the stand-in pen. */
    public BluetoothGattCharacteristic mCMDDataCharacteristic2;
    /** Progress of reading out stored notes, in percent; 999 means it failed. */
    public int upload_percent = 0;
    public int total_page = 0;
    public boolean isOnUpload = false;
    public int restart_flag = 0;
    /** The page image offline pages are drawn into (sized by setArrayList). */
    public Bitmap bitmap;
    /** The app's dialog listing offline pages, while it is open. */
    public Dialog dialog;

    private AutoFindConfig autoFindConfig = new AutoFindConfig();
    private Offline_Images_Callback offlineCallback;
    /** The app's lists an offline page is added to (setArrayList). */
    private ArrayList<String> pagePaths, pagesSelected;
    private ArrayList<ArrayList<Coordinates>> pagePoints, pageDrawPoints;
    /** The pages in the pen's memory, each the points the pen wrote (a point off the paper ends a stroke). */
    private final ArrayList<ArrayList<PointObject>> storedPages = new ArrayList<ArrayList<PointObject>>();

    private final Runnable findTimer = new Runnable() {
        @Override
        public void run() {
            if (!autoFindConfig.isAutoFind) {
                return;
            }
            String last = getLastDevice();
            if (connectDevice == null && last.length() > 0) {
                connectDevice(onConnectStateListener, last);
            }
            mainHandler.postDelayed(this, autoFindConfig.gapTime);
        }
    };

    @Override
    public String getSvrTag() {
        return "SmartPenService";
    }

    /**
     * Connects to the pen at address: CONNECTING is returned, and CONNECTED then PEN_INIT_COMPLETE
     * follow on the main thread. An address that is not a Bluetooth address gives CONNECT_FAIL.
     */
    public ConnectState connectDevice(Listeners.OnConnectStateListener listener, final String address) {
        onConnectStateListener = listener;
        if (address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return ConnectState.CONNECT_FAIL;
        }
        DeviceObject device = mBufferDevices.get(address);
        connectDevice = device != null ? device : new DeviceObject("", address);
        mode = MODE_PEN;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                setConnectState(address, ConnectState.CONNECTED);
                setConnectState(address, ConnectState.PEN_INIT_COMPLETE);
            }
        });
        return ConnectState.CONNECTING;
    }

    public ConnectState checkDeviceConnect() {
        return connectDevice != null ? ConnectState.CONNECTED : ConnectState.DISCONNECTED;
    }

    @Override
    public void disconnectDevice() {
        mainHandler.removeCallbacks(findTimer);
        super.disconnectDevice();
    }

    /** The address of the last pen saved, or "". */
    public String getLastDevice() {
        return getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LAST_DEVICE, "");
    }

    public void saveLastDevice(String name, String address, String isConnected) {
        SharedPreferences.Editor editor = getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putString("name", name);
        editor.putString(KEY_LAST_DEVICE, address);
        editor.putString("is_connected", isConnected);
        editor.apply();
    }

    public void setAutoFindConfig(AutoFindConfig config) {
        autoFindConfig = config;
    }

    /** While auto-find is on, every gapTime the last pen is connected again if the link is down. */
    public void initFindTimerThread() {
        mainHandler.removeCallbacks(findTimer);
        if (autoFindConfig.isAutoFind) {
            mainHandler.postDelayed(findTimer, autoFindConfig.gapTime);
        }
    }

    /** Reports each pen an LE scan finds, then, after the scan time, all of them. */
    @Override
    public void scanDevice(final Listeners.OnScanDeviceListener listener) {
        final HashMap<String, DeviceObject> found = new HashMap<String, DeviceObject>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        final BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        final ScanCallback callback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                BluetoothDevice device = result.getDevice();
                if (!found.containsKey(device.getAddress())) {
                    DeviceObject object = new DeviceObject(device);
                    found.put(object.address, object);
                    listener.find(object);
                }
            }
        };
        if (scanner != null) {
            scanner.startScan(callback);
        }
        int scanTime = autoFindConfig.scanTime > 0 ? autoFindConfig.scanTime : DEFAULT_SCAN_TIME;
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (scanner != null) {
                    scanner.stopScan(callback);
                }
                listener.complete(found);
            }
        }, scanTime);
    }

    /**
     * Hands over the app's offline page lists, the page size and the callback for offline pages;
     * offline pages are drawn into a bitmap of that size, and each page read out of the pen is
     * added to the lists.
     */
    public void setArrayList(ArrayList<String> paths, ArrayList<ArrayList<Coordinates>> points, int width, int height,
                             Offline_Images_Callback callback, int totalPageNumber, ArrayList<String> pathsSelected,
                             ArrayList<ArrayList<Coordinates>> drawPoints, boolean retrieve) {
        this.offlineCallback = callback;
        pagePaths = paths;
        pagePoints = points;
        pagesSelected = pathsSelected;
        pageDrawPoints = drawPoints;
        bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
    }

    /** The pen keeps a page written away from the app in its memory. */
    public void storePage(List<PointObject> points) {
        storedPages.add(new ArrayList<PointObject>(points));
    }

    /**
     * Reads out the notes stored in the pen. With none the app is told at once that there are no
     * pages (setTotalPage(0, 0)). Otherwise each page is drawn into the page image, saved as a PNG
     * (in SmartPen/offline_<pen address>/ of the external storage), and added to the app's lists:
     * its file takes the place of the app's empty placeholder (or is added), its selection is "NO",
     * its points on the paper go to both point lists (the draw list with (0, -32768) after each
     * stroke); the
     * app is told each completed page, and the listener once all are read.
     */
    @Override
    public void uploadNotes(final OnUploadedListener listener, String disconnectMessage) {
        if (connectDevice == null) {
            Toast.makeText(this, disconnectMessage, Toast.LENGTH_SHORT).show();
            return;
        }
        if (storedPages.isEmpty()) {
            upload_percent = 100;
            if (offlineCallback != null) {
                offlineCallback.setTotalPage(0, 0);
            }
            return;
        }
        isOnUpload = true;
        upload_percent = 0;
        total_page = storedPages.size();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                File folder = new File(Environment.getExternalStorageDirectory(), "SmartPen/offline_" + connectDevice.address);
                folder.mkdirs();
                offlineCallback.setTotalPage(storedPages.size(), 1);
                offlineCallback.setStartPage();
                for (int i = 0; i < storedPages.size(); i++) {
                    ArrayList<Coordinates> points = new ArrayList<Coordinates>();
                    ArrayList<Coordinates> draw = new ArrayList<Coordinates>();
                    Path path = new Path();
                    boolean inStroke = false;
                    for (PointObject point : storedPages.get(i)) {
                        if (!point.isRoute) {
                            if (inStroke) {
                                draw.add(new Coordinates(0, 0, (short) 0, (short) -32768));
                            }
                            inStroke = false;
                            continue;
                        }
                        handlerPointList(point);
                        short x = point.getSceneX(bitmap.getWidth());
                        short y = point.getSceneY(bitmap.getHeight());
                        if (inStroke) {
                            path.lineTo(x, y);
                        } else {
                            path.moveTo(x, y);
                        }
                        points.add(new Coordinates(x, y, point.originalX, point.originalY));
                        draw.add(new Coordinates(x, y, point.originalX, point.originalY));
                        inStroke = true;
                    }
                    if (inStroke) {
                        draw.add(new Coordinates(0, 0, (short) 0, (short) -32768));
                    }
                    String file = new File(folder, "page_" + System.currentTimeMillis() + "_" + (i + 1) + ".png").getPath();
                    drawPage(path, file);
                    int position = pagePaths.indexOf("");
                    if (position < 0) {
                        pagePaths.add(file);
                        position = pagePaths.size() - 1;
                    } else {
                        pagePaths.set(position, file);
                    }
                    pagesSelected.add("NO");
                    pagePoints.add(points);
                    pageDrawPoints.add(draw);
                    upload_percent = (i + 1) * 100 / storedPages.size();
                    offlineCallback.setCompletePage(i + 1, position, position, mCMDDataCharacteristic2);
                }
                isOnUpload = false;
                listener.onUploaded(mCMDDataCharacteristic2);
            }
        });
    }

    /** The pen forgets the pages in its memory. */
    @Override
    public void deleteNotes(BluetoothGattCharacteristic characteristic) {
        storedPages.clear();
    }

    /** Redraws one offline page from its path into the page image file filePath. */
    public void reload(Path path, String filePath, int index) {
        drawPage(path, filePath);
        if (offlineCallback != null) {
            offlineCallback.reloadCompleted(index);
        }
    }

    /** Draws a page's path on white into the page image and saves it as a PNG at filePath. */
    private void drawPage(Path path, String filePath) {
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        bitmap.eraseColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setStrokeCap(Paint.Cap.ROUND);
        new Canvas(bitmap).drawPath(path, paint);
        if (filePath != null && filePath.length() > 0) {
            try {
                FileOutputStream out = new FileOutputStream(filePath);
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
