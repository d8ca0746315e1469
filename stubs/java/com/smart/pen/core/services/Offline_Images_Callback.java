/*
 * Stand-in for the smart-pen SDK's Offline_Images_Callback (com.smart.pen.core.services): how the
 * pen service reports the pages it takes from a pen's memory and redraws. The app's writing
 * screen implements it.
 */
package com.smart.pen.core.services;

import android.bluetooth.BluetoothGattCharacteristic;

import com.smart.pen.core.model.Coordinates;

import java.util.ArrayList;

public interface Offline_Images_Callback {
    /** page_count 0: the transfer ended, or the pen held nothing; above 0: pages to come. */
    void setTotalPage(int page_count, int page_transfer_is_started);

    void setStartPage();

    void setCompletePage(int page_count, int position1, int position2, BluetoothGattCharacteristic characteristic);

    void alreadyUploaded(BluetoothGattCharacteristic characteristic);

    void reloadCompleted(int position);

    void setLivePageComplete();

    void removePages(ArrayList<ArrayList<Coordinates>> xy_cord, ArrayList<String> smartPen_prescription_path, ArrayList<String> smartPen_prescription_path_selected);
}
