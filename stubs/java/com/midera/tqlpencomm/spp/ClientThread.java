/*
 * Stand-in for the TQL pen SDK's ClientThread (com.midera.tqlpencomm.spp): opens the serial-port
 * (SPP) link to a pen and hands each block of bytes read to the handler as Message.obj.
 */
package com.midera.tqlpencomm.spp;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.UUID;

public class ClientThread implements Runnable {

    /** The standard serial-port profile id. */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    private final Handler handler;

    public ClientThread(BluetoothAdapter adapter, BluetoothDevice device, Handler handler) {
        this.adapter = adapter;
        this.device = device;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (device == null) {
            return;
        }
        BluetoothSocket socket = null;
        try {
            if (adapter != null) {
                adapter.cancelDiscovery();
            }
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
            InputStream in = socket.getInputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                handler.obtainMessage(0, Arrays.copyOf(buffer, n)).sendToTarget();
            }
        } catch (IOException e) {
            Log.e("ClientThread", "spp link: " + e);
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
