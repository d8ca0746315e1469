/*
 * Scans for Bluetooth LE devices and lists those whose name starts with "0000". Picking a row
 * opens LiveModeActivity with the device and fixed extras, and stores the device as Gson JSON
 * under "DEVICE" in the "MyPrefs" preferences. On later launches that stored device is loaded in
 * onCreate. A scan result with the same address then opens LiveModeActivity at once, without
 * waiting for a pick. deviceList and itemList grow together, so a row's position indexes its
 * device.
 */
package com.selnero.doctor.sixhundredthirtysix.ugbleclipboard;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixreno.support.UgBleFactory;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.clipboard.LiveModeActivity;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.ugee.pentabletinterfacelibrary.IUgeeBleInterface;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends Activity implements IUgeeBleInterface {
  /**
   * 10 * 1000 = 10000, passed to startScanAndTime both in onCreate and on every Search press.
   */
  private static final int SEARCH_DEVICE_TIME = 10 * 1000;//搜索设备时长

  private Button btn_search;
  private ListView lv_device;
  private LinearLayout llmain;

  private List<String> itemList;
  private ArrayAdapter<String> myAdapter;
  /**
   * Kept parallel with itemList: both are appended together and cleared together, so ListView
   * position i maps to deviceList.get(i).
   */
  private List<BluetoothDevice> deviceList;
  /**
   * Updated to the most recent device that passes the name filter.
   */
  public BluetoothDevice lastDevice = null;
  TextView msg;
  String pre_device;
  BluetoothDevice savedDevice;
  SharedPreferences sharedPref;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_search);


    llmain = (LinearLayout) findViewById(R.id.llmain);
    msg = (TextView) findViewById(R.id.msg);


    sharedPref = this.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    initView();
    initData();
    initListener();

    // 开启扫描
    UgBleFactory.getInstance().startScanAndTime(this, this, SEARCH_DEVICE_TIME);


    Gson g = new Gson();
    // Null when no device was ever picked, and savedDevice is then null too, so onGetBleDevice takes
    // the no-saved-device branch. Only the stored address is read back: Gson cannot rebuild the
    // rest of the stored device (its attribution source holds a binder).
    pre_device = sharedPref.getString("DEVICE", null);
    savedDevice = pre_device == null ? null : BluetoothAdapter.getDefaultAdapter().getRemoteDevice(
        g.fromJson(pre_device, JsonObject.class).get("mAddress").getAsString());
  }

  private void check_already_connected() {

      if (Util.hasText(pre_device)) {
        Intent intent = new Intent(this, LiveModeActivity.class);
        intent.putExtra("deviceName", savedDevice);
        intent.putExtra("permission_for","SmartPen");
        intent.putExtra("ACTION", "UGEE");
        startActivity(intent);
      }


  }

  private void initView() {
    btn_search = (Button) findViewById(R.id.btn_search);
    lv_device = (ListView) findViewById(R.id.lv_device);
    itemList = new ArrayList<>();
    deviceList = new ArrayList<>();
  }

  @Override
  protected void onResume() {
    super.onResume();

  }

  private void initData() {
    myAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, itemList);
    lv_device.setAdapter(myAdapter);
  }

  private void initListener() {
    btn_search.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        btnOnClick();
      }
    });
    lv_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        lvOnClick(position);
      }
    });
  }

  private void lvOnClick(int position) {
    Intent intent = new Intent(this, LiveModeActivity.class);
    // The position indexes deviceList directly, which relies on the two lists staying parallel.
    intent.putExtra("deviceName", deviceList.get(position));
    intent.putExtra("permission_for","SmartPen");
    intent.putExtra("ACTION", "UGEE");
    startActivity(intent);
    // finish() only schedules the close, so the lines below still run and store the pick.
    finish();


    //Device selected by the user - store it
    SharedPreferences sharedPref = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

    Gson g = new Gson();
    String json = g.toJson(deviceList.get(position));

    SharedPreferences.Editor editor = sharedPref.edit();
    editor.putString("DEVICE", json);
    // commit writes synchronously on the UI thread. The stored JSON is what onCreate reads back to
    // reconnect automatically next time.
    editor.commit();


  }

  private void btnOnClick() {
    dataClear();
    UgBleFactory.getInstance().startScanAndTime(this, this, SEARCH_DEVICE_TIME);
  }


  /**
   * Both lists are cleared together so that row positions keep matching device indexes after a
   * rescan.
   */
  private void dataClear() {
    if (deviceList != null) {
      deviceList.clear();
    }
    if (itemList != null) {
      itemList.clear();
    }
    if (myAdapter != null) {
      myAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onGetBleDevice(final BluetoothDevice devices,
                             int rssi, byte[] scanRecord) {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {

          // A saved device whose address matches, ignoring case, skips the list and launches at
          // once. Other results go through the same name filter as when nothing is saved.
          if (savedDevice != null) {

            if (savedDevice.getAddress().equalsIgnoreCase(devices.getAddress()))  {

              Intent intent = new Intent(SearchActivity.this, LiveModeActivity.class);
              intent.putExtra("deviceName", devices);
              intent.putExtra("permission_for","SmartPen");
              intent.putExtra("ACTION", "UGEE");
              startActivity(intent);
              finish();
            }
            else {

              // Names that are null or lack the "0000" prefix are dropped. There is no duplicate
              // check, so each report of a matching device adds a row.
              if (devices.getName() != null && devices.getName().startsWith("0000")) {
                deviceList.add(devices);
                itemList.add("SelneroClipboard ,address : " + devices.getAddress());
                lastDevice = devices;
                // The message view is hidden once the first matching device is listed.
                msg.setVisibility(View.GONE);
              }

              myAdapter.notifyDataSetChanged();
            }
          }
          else {
            if (devices.getName() != null && devices.getName().startsWith("0000")) {
              deviceList.add(devices);
              itemList.add("SelneroClipboard ,address : " + devices.getAddress());
              lastDevice = devices;
              msg.setVisibility(View.GONE);
            }

            myAdapter.notifyDataSetChanged();
          }
        }
      });
  }

  @Override
  public void onGetBleStorage(final String data) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Only shows the reported storage data as a toast; nothing is kept.
        Toast.makeText(SearchActivity.this, "bleFlashData : " + data, Toast.LENGTH_SHORT).show();
      }
    });
  }

  @Override
  public void onGetBleFlashFlag(final boolean flag) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        Toast.makeText(SearchActivity.this, "bleFlashFlag : " + flag, Toast.LENGTH_SHORT).show();
      }
    });
  }
}
