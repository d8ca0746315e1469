/*
 * Turns smart-pen handwriting into upload payloads and runs the dialogs for pages pulled from the
 * pen's offline memory. Most state lives in AppGlobals: per-page point lists, image file paths and
 * "YES"/"NO" selection flags, all read through one shared page index. Live strokes and selected
 * offline pages are each built into a JSON text of strokes plus a Base64 image and passed to
 * tab_save_pen_prescription. The offline dialog reads and writes page counts in the "modes"
 * preferences and gives itself to the SmartPenService. On dismiss the dialog resets the pen to
 * MODE_PEN. reload redraws a stored page as a Path on the service's bitmap.
 */
package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.BaseActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseSmartpenStats;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_pen_prescription_upload_history;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.smartPen.SmartPen_offline_image_list_adapter;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.smart.pen.core.model.PointObject;
import com.smart.pen.core.services.BleDeviceScanner;
import com.smart.pen.core.services.BleDeviceScannerCallback;
import com.smart.pen.core.services.Offline_Images_Callback;
import com.smart.pen.core.services.PenService;
import com.smart.pen.core.services.SmartPenService;
import com.smart.pen.core.utils.BlePenUtil;
import com.ugee.pentabletinterfacelibrary.IBleUsbDataReturnInterface;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method here casts mPenService to SmartPenService, so it must hold that type before any of
 * them runs or the cast throws ClassCastException.
 */
public class LiveModeActivity extends BaseActivity implements WSEventListener, BleDeviceScannerCallback,
        Offline_Images_Callback, IBleUsbDataReturnInterface, View.OnClickListener {
    Dialog RetrievingDialog;
    ImageView cancel;
    SharedPreferences.Editor editor;
    private PenService mPenService;
    BleDeviceScanner scanner;
    /**
     * Unused by the methods shown here.
     */
    int i;
    /**
     * First page index that convert_offline_x_y_to_json reads. Pages below it are never sent.
     */
    int page_number = 0;

    /**
     * The placeholder labels "Start date" and "End date" are sent as an empty string. If only one
     * date is given, it fills both ends for a single-day range. For example, from_date "" with
     * to_date D sends from_date D and to_date D. If both are empty, both stay empty. The offset is
     * always 0, and the reply is parsed as ResponseSmartpenStats with this activity as listener.
     */
    public void get_pen_prescription_upload_history(String from_date, String to_date) {
        Util.showProDialog(this);
        Cmd cmd = new CMD_get_pen_prescription_upload_history();
        cmd.addData("offset", 0);
        if (from_date.equalsIgnoreCase("Start date")) {
            cmd.addData("from_date", "");
        } else {
            if (from_date.equalsIgnoreCase("") && !to_date.equalsIgnoreCase("")) {
                cmd.addData("from_date", to_date);
            } else {
                cmd.addData("from_date", from_date);
            }
        }
        if (to_date.equalsIgnoreCase("End date")) {
            cmd.addData("to_date", "");
        } else {
            if (to_date.equalsIgnoreCase("") && !from_date.equalsIgnoreCase("")) {
                cmd.addData("to_date", from_date);
            } else {
                cmd.addData("to_date", to_date);
            }
        }
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseSmartpenStats.class, this).execute();
    }

    /**
     * Builds the recognition payload for the live page. Nothing is sent when
     * AppGlobals.live_smartPen_xy_cord is empty.
     */
    public void convert_x_y_to_json(Bitmap bitmap) {
        try {
            String raw_string = "";
            JSONArray array = null;
            if (AppGlobals.live_smartPen_xy_cord.size() > 0) {
                array = new JSONArray();
                // The JSON is built by string concatenation, not a JSON library. Each point
                // becomes its own "stroke" with one-element x and y arrays.
                raw_string = "{ \"textParameter\":{ \"language\":\"en_US\", \"textInputMode\":\"CURSIVE\" }, \"inputUnits\":[ { \"textInputType\":\"MULTI_LINE_TEXT\", \"components\":[";
                for (int index = 0; index < AppGlobals.live_smartPen_xy_cord.size(); index++) {
                    raw_string += "{\n\"type\":\"stroke\",\n";
                    raw_string = raw_string + "\"x\": [" + AppGlobals.live_smartPen_xy_cord.get(index).getX() + "], ";
                    raw_string = raw_string + "\"y\": [" + AppGlobals.live_smartPen_xy_cord.get(index).getY() + "] \n";
                    // Only the last component closes without a trailing comma, so the components
                    // array stays valid JSON. For points (1,2),(3,4) the output is
                    // {"type":"stroke","x":[1],"y":[2]},{"type":"stroke","x":[3],"y":[4]}.
                    if (index == AppGlobals.live_smartPen_xy_cord.size() - 1) {
                        raw_string += "}";
                    } else {
                        raw_string += "},";
                    }
                }
                raw_string = raw_string + "]}]}";
                // Removes every single quote from the finished text, including any inside the
                // coordinate values.
                raw_string = raw_string.replace("'", "");
                JSONObject bitmap_demo_object = new JSONObject();
                try {
                    BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                    bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    bitmap_demo_object.put("raw_string", raw_string);
                    // The whole raw_string is stored as one string value next to the image, not as
                    // a nested object. The server gets both in a single array entry.
                    bitmap_demo_object.put("base64", encodeTobase64(bitmap));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(bitmap_demo_object);
                JSONObject repadded_object = new JSONObject();
                try {
                    // The payload always has the shape {"prescription_array":[...]}, here with
                    // exactly one element.
                    repadded_object.put("prescription_array", array);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                tab_save_pen_prescription(repadded_object.toString());
            }
        } catch (Exception e) {
            // Any failure while building is logged with its stack trace and nothing is sent. No
            // error reaches the caller.
            AppGlobals.logger.error("" + Log.getStackTraceString(e), this);
            e.printStackTrace();
        }
    }

    /**
     * Builds one array entry per offline page, from page_number to the end. It runs on worker
     * threads started by the upload and delete handlers.
     */
    public void convert_offline_x_y_to_json() {
        try {
            if (AppGlobals.offline_smartPen_xy_cord_main.size() > 0) {
                Util.showProDialog(this);
                JSONArray array = new JSONArray();
                for (int index = page_number; index < AppGlobals.offline_smartPen_xy_cord_main.size(); index++) {
                    // A page is included when its flag is "YES", or for every page when
                    // flag_upload_retrieved is set. The point, path and selection lists must stay
                    // the same length, since all three are read with this index.
                    if (AppGlobals.offline_smartPen_prescription_path_selected.get(index).equalsIgnoreCase("YES") || flag_upload_retrieved) {
                        String raw_string = "";
                        JSONObject bitmap_demo_object = null;
                        raw_string = "{ \"textParameter\":{ \"language\":\"en_US\", \"textInputMode\":\"CURSIVE\" }, \"inputUnits\":[ { \"textInputType\":\"MULTI_LINE_TEXT\", \"components\":[";
                        for (int pointIndex = 0; pointIndex < AppGlobals.offline_smartPen_xy_cord_main.get(index).size(); pointIndex++) {
                            raw_string += "{\n\"type\":\"stroke\",\n";
                            raw_string = raw_string + "\"x\": [" + AppGlobals.offline_smartPen_xy_cord_main.get(index).get(pointIndex).getX() + "], ";
                            raw_string = raw_string + "\"y\": [" + AppGlobals.offline_smartPen_xy_cord_main.get(index).get(pointIndex).getY() + "] \n";
                            if (pointIndex == AppGlobals.offline_smartPen_xy_cord_main.get(index).size() - 1) {
                                raw_string += "}";
                            } else {
                                raw_string += "},";
                            }
                        }
                        raw_string = raw_string + "]}]}";
                        raw_string = raw_string.replace("'", "");
                        bitmap_demo_object = new JSONObject();
                        try {
                            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                            bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            // In retrieve mode each entry is tagged with the doctor that owns the
                            // pen. The lookup key is taken from the file path: the sixth
                            // "/"-separated segment, then its second "_"-separated part.
                            if (AppGlobals.retrieve_pen_data.equalsIgnoreCase("yes")) {
                                try {
                                    SharedPreferences preferences = getSharedPreferences("assignpen", Context.MODE_PRIVATE);
                                    String pen_details = preferences.getString((AppGlobals.offline_smartPen_prescription_path.get(index)).split("/")[5].split("_")[1], "");
                                    String doctor_id = pen_details;
                                    String doctor_assigned_pen_id = "";
                                    // A stored value "A,B" gives doctor_id A and
                                    // doctor_assigned_pen_id B. A value without a comma is used
                                    // whole as doctor_id, with an empty pen id. A value with three
                                    // or more parts leaves the whole string as doctor_id.
                                    if (pen_details.contains(",")) {
                                        String[] splits_pen_details = pen_details.split(",");
                                        if (splits_pen_details.length == 2) {
                                            doctor_id = splits_pen_details[0];
                                            doctor_assigned_pen_id = splits_pen_details[1];
                                        }
                                    }
                                    // A short path or any other failure here is swallowed. The
                                    // entry then has no doctor fields but is still sent.
                                    bitmap_demo_object.put("doctor_id", doctor_id);
                                    bitmap_demo_object.put("doctor_assigned_pen_id", doctor_assigned_pen_id);
                                } catch (Exception e) {
                                }
                            }
                            bitmap_demo_object.put("raw_string", raw_string);
                            // The image is decoded from the page's file path as ARGB_8888 and
                            // Base64-encoded into the same entry as its strokes.
                            Bitmap bm = BitmapFactory.decodeFile(AppGlobals.offline_smartPen_prescription_path.get(index), bitmapOptions);
                            bitmap_demo_object.put("base64", encodeTobase64(bm));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        array.put(bitmap_demo_object);
                    }
                }
                JSONObject repadded_object = new JSONObject();
                try {
                    repadded_object.put("prescription_array", array);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String s = repadded_object.toString();
                // The first offline upload sets smartpen_is_advance, unless is_already_advance was
                // already set.
                if (!is_already_advance) {
                    smartpen_is_advance = true;
                }
                // An empty array is still sent when no page matched the selection.
                tab_save_pen_prescription(s);
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), this);
            e.printStackTrace();
        }
    }

    /**
     * Set by the offline upload path. is_already_advance stops it from being set again.
     */
    boolean smartpen_is_advance = false;
    boolean is_already_advance = false;
    /**
     * When true, every page from page_number on is uploaded, whatever its selection flag.
     */
    boolean flag_upload_retrieved = false;
    /**
     * 1 while the retrieving dialog is on screen. Its dismiss listener puts it back to 0.
     */
    int is_showing = 0;

    /**
     * Shows a progress dialog that cannot be cancelled while pen data is being retrieved, and
     * stops BLE scanning first.
     */
    public void retrieving_dialog() {
        RetrievingDialog = new Dialog(this);
        RetrievingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        RetrievingDialog.setContentView(R.layout.smartpen_retrieving_dialog);
        RetrievingDialog.setCancelable(false);
        RetrievingDialog.show();
        is_showing = 1;
        // Errors from stopScan, such as scanner not being set yet, are ignored so the dialog still
        // opens.
        try {
            scanner.stopScan();
        } catch (Exception e) {
        }
        RetrievingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                is_showing = 0;
            }
        });
        RetrievingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window is sized after show(), and the transparent background lets the layout's own
        // shape show.
        RetrievingDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    SmartPen_offline_image_list_adapter smartPen_offline_image_list_adapter;

    /**
     * Builds the offline page list dialog. It wires the select, upload and delete actions to the
     * shared selection list and gives the dialog to SmartPenService.
     */
    public void RetreiveImagesDialog() {
        retreive_images_dialog = new Dialog(this);
        retreive_images_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        retreive_images_dialog.setContentView(R.layout.smartpen_offline_images_list_dialog_layout);
        offline_images_recyclerview = (RecyclerView) retreive_images_dialog.findViewById(R.id.offline_images_recyclerview);
        offline_data_not_found = (TextView) retreive_images_dialog.findViewById(R.id.offline_data_not_found);
        select_all = (TextView) retreive_images_dialog.findViewById(R.id.select_all);
        ImageView go_back = (ImageView) retreive_images_dialog.findViewById(R.id.back);
        upload_images = (android.support.design.widget.FloatingActionButton) retreive_images_dialog.findViewById(R.id.upload_images);
        delete_images = (android.support.design.widget.FloatingActionButton) retreive_images_dialog.findViewById(R.id.delete_images);
        percentretrieve = (TextView) retreive_images_dialog.findViewById(R.id.percent);
        myLinearLayout = (LinearLayout) retreive_images_dialog.findViewById(R.id.myLinearLayout);
        multi_retrieve_dialog = (LinearLayout) retreive_images_dialog.findViewById(R.id.multi_retrieve_dialog);
        head = (TextView) retreive_images_dialog.findViewById(R.id.head);
        // Thumbnails are laid out in a grid of three columns.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        offline_images_recyclerview.setLayoutManager(mLayoutManager);
        // In retrieve mode, when the file list is not requested yet, the progress panel is shown.
        // The service's upload_percent is reset to 0 before polling starts.
        if (AppGlobals.retrieve_pen_data.equalsIgnoreCase("yes")) {
            if (!showretrievefiles) {
                multi_retrieve_dialog.setVisibility(View.VISIBLE);
                ((SmartPenService) mPenService).upload_percent = 0;
                startPercentChecker();
            }
            head.setText(getString(R.string.device_pres_off));
            if (AppGlobals.offline_smartPen_prescription_path.size() == 0) {
                offline_data_not_found.setVisibility(View.VISIBLE);
            }
        }
        // Tapping the list hides the progress panel if it is visible.
        offline_images_recyclerview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (multi_retrieve_dialog.getVisibility() == View.VISIBLE) {
                    multi_retrieve_dialog.setVisibility(View.GONE);
                }
            }
        });
        {
            // Works out the page total for the service and for AppGlobals, and saves it as
            // "total_page". Before the first upload it counts the non-empty paths: ["a","","b"]
            // gives 2.
            SharedPreferences preferences = getSharedPreferences("modes", Context.MODE_PRIVATE);
            String status = preferences.getString("is_smart_pen_uploaded", "FALSE");
            if (status.equalsIgnoreCase("FALSE")) {
                int count = 0;
                for (int index = 0; index < AppGlobals.offline_smartPen_prescription_path.size(); index++) {
                    if (!AppGlobals.offline_smartPen_prescription_path.get(index).equalsIgnoreCase("")) {
                        count += 1;
                    }
                }
                SharedPreferences.Editor editor = preferences.edit();
                ((SmartPenService) mPenService).total_page = count;
                AppGlobals.total_page_number = count;
                editor.putString("total_page", "" + AppGlobals.total_page_number);
                editor.commit();
            } else {
                // After an upload, the stored "complete_page" value is used instead. A stored
                // value that is not a number makes Integer.parseInt throw.
                SharedPreferences.Editor editor = preferences.edit();
                String complete_page_str = preferences.getString("complete_page", "0");
                int complete_page = Integer.parseInt(complete_page_str);
                ((SmartPenService) mPenService).total_page = complete_page;
                AppGlobals.complete_page = complete_page;
                AppGlobals.total_page_number = complete_page;
                editor.putString("total_page", "" + AppGlobals.total_page_number);
                editor.commit();
            }
        }
        // clear any previous selection before showing the list
        if (AppGlobals.offline_smartPen_prescription_path_selected.size() > 0) {
            AppGlobals.is_selected = false;
            for (int index = 0; index < AppGlobals.offline_smartPen_prescription_path_selected.size(); index++) {
                AppGlobals.offline_smartPen_prescription_path_selected.set(index, "NO");
            }
        }
        // The adapter is built after the flags are reset, so it first shows every page unselected.
        smartPen_offline_image_list_adapter = new SmartPen_offline_image_list_adapter(getApplicationContext(), this);
        offline_images_recyclerview.setAdapter(smartPen_offline_image_list_adapter);
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retreive_images_dialog.cancel();
            }
        });
        // Encoding and decoding the images can take time, so the upload runs on a new thread and
        // not on the UI thread.
        upload_images.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.showProDialog(LiveModeActivity.this);
                new Thread() {
                    @Override
                    public void run() {
                        convert_offline_x_y_to_json();
                    }
                }.start();
            }
        });
        select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Which action runs depends on the button's current label. "Select all" marks
                // pages YES from the start.
                if (select_all.getText().toString().equalsIgnoreCase(getString(R.string.select_all))) {
                    if (AppGlobals.offline_smartPen_prescription_path_selected.size() > 0) {
                        for (int index = 0; index < AppGlobals.offline_smartPen_prescription_path_selected.size(); index++) {
                            AppGlobals.offline_smartPen_prescription_path_selected.set(index, "YES");
                            // stop once the selection limit is reached
                            if (index + 1 == AppGlobals.select_limit) {
                                Toast.makeText(getApplicationContext(), getString(R.string.cant_upload), Toast.LENGTH_SHORT).show();
                                break;
                            }
                        }
                    }
                    select_all.setText(getString(R.string.unselect_all));
                } else {
                    if (AppGlobals.offline_smartPen_prescription_path_selected.size() > 0) {
                        for (int index = 0; index < AppGlobals.offline_smartPen_prescription_path_selected.size(); index++) {
                            AppGlobals.offline_smartPen_prescription_path_selected.set(index, "NO");
                        }
                    }
                    select_all.setVisibility(View.GONE);
                    upload_images.setVisibility(View.GONE);
                }
                smartPen_offline_image_list_adapter.notifyDataSetChanged();
            }
        });
        // Delete is offered when page files exist, or when the counter still shows pages left on
        // the pen. It is always hidden in retrieve mode.
        if (AppGlobals.offline_smartPen_prescription_path.size() > 0) {
            delete_images.setVisibility(View.VISIBLE);
        } else {
            if (AppGlobals.total_page_number > 0) {
                delete_images.setVisibility(View.VISIBLE);
            } else {
                delete_images.setVisibility(View.GONE);
            }
        }
        if (AppGlobals.retrieve_pen_data.equalsIgnoreCase("yes")) {
            delete_images.setVisibility(View.GONE);
        }
        delete_images.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete flow runs only while AppGlobals.is_device_disconnected is true.
                // Otherwise a toast is shown.
                if (AppGlobals.is_device_disconnected) {

                    // With no local files and a positive page count, delete only resets the stored
                    // "total_page" to 0.
                    if (AppGlobals.offline_smartPen_prescription_path.size() == 0) {
                        if (AppGlobals.total_page_number > 0) {
                            AppGlobals.total_page_number = 0;
                            SharedPreferences preferences = getSharedPreferences("modes", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("total_page", "" + AppGlobals.total_page_number);
                            editor.commit();
                        }
                    } else {
                        // Otherwise every page is marked YES so the user can see what will be
                        // removed, and a confirmation dialog follows.
                        if (AppGlobals.offline_smartPen_prescription_path_selected.size() > 0) {
                            for (int index = 0; index < AppGlobals.offline_smartPen_prescription_path_selected.size(); index++) {
                                AppGlobals.offline_smartPen_prescription_path_selected.set(index, "YES");
                            }
                        }
                        select_all.setText(getString(R.string.unselect_all));
                        smartPen_offline_image_list_adapter.notifyDataSetChanged();
                        AlertDialog.Builder builder = new AlertDialog.Builder(LiveModeActivity.this);
                        builder.setTitle(R.string.delete);
                        final TextView message = new TextView(LiveModeActivity.this);
                        message.setText(R.string.delete_device_prescripiton);
                        message.setPadding(20, 20, 20, 20);
                        message.setTextColor(getColor(R.color.black));
                        builder.setView(message);
                        builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The flag is checked again on OK because it may change while the
                                // dialog is open. Confirming sends every page through
                                // convert_offline_x_y_to_json on a worker thread.
                                if (AppGlobals.is_device_disconnected) {
                                    Util.showProDialog(LiveModeActivity.this);
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            convert_offline_x_y_to_json();
                                        }
                                    }.start();
                                } else {
                                    Toast.makeText(getApplicationContext(), R.string.device_disconnect, Toast.LENGTH_SHORT).show();
                                }
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling clears every selection again and hides the select and
                                // upload buttons.
                                if (AppGlobals.offline_smartPen_prescription_path_selected.size() > 0) {
                                    for (int index = 0; index < AppGlobals.offline_smartPen_prescription_path_selected.size(); index++) {
                                        AppGlobals.offline_smartPen_prescription_path_selected.set(index, "NO");
                                    }
                                }
                                select_all.setVisibility(View.GONE);
                                upload_images.setVisibility(View.GONE);
                                smartPen_offline_image_list_adapter.notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), R.string.device_disconnect, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // On dismiss the service's dialog reference is cleared, the pen goes back to MODE_PEN and
        // buffered BLE data is dropped. Errors from stopping the percent poller are ignored.
        retreive_images_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((SmartPenService) mPenService).dialog = null;
                mPenService.modeSelect(((SmartPenService) mPenService).mCMDDataCharacteristic2, SmartPenService.MODE_PEN);
                BlePenUtil.clearDataBuffer();
                try {
                    stopPercentChecker();
                } catch (Exception e) {
                }
            }
        });
        // In retrieve mode the dialog shows only when showretrievefiles is set. The flag is then
        // cleared, so the next call shows the progress panel again. Outside retrieve mode it
        // always shows.
        if (AppGlobals.retrieve_pen_data.equalsIgnoreCase("yes")) {
            if (showretrievefiles) {
                retreive_images_dialog.show();
                showretrievefiles = false;
            }
        } else {
            retreive_images_dialog.show();
        }
        // Layout and background are applied after show(). The service then keeps this dialog as
        // its active one until dismiss clears it.
        retreive_images_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        retreive_images_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        ((SmartPenService) mPenService).dialog = retreive_images_dialog;
    }

    TextView percentretrieve;
    LinearLayout myLinearLayout;
    public TextView select_all, offline_data_not_found;
    Dialog retreive_images_dialog;
    RecyclerView offline_images_recyclerview;
    LinearLayout multi_retrieve_dialog;
    TextView head;

    // updating is_selected true if one of the list item selected.
    public void is_show_selected_all() {
        // is_selected is recomputed from scratch on each pass. The label ends as "Unselect all"
        // only if every flag is YES. For [YES, NO] the buttons stay visible and the label reads
        // "Select all". For [NO, YES] the buttons are hidden at index 0 and shown again at index
        // 1. An empty list only clears is_selected.
        AppGlobals.is_selected = false;
        if (AppGlobals.offline_smartPen_prescription_path_selected.size() > 0) {
            boolean all_select = true;
            for (int index = 0; index < AppGlobals.offline_smartPen_prescription_path_selected.size(); index++) {
                if (AppGlobals.offline_smartPen_prescription_path_selected.get(index).equalsIgnoreCase("YES")) {
                    select_all.setVisibility(View.VISIBLE);
                    upload_images.setVisibility(View.VISIBLE);
                    AppGlobals.is_selected = true;
                    if (all_select) {
                        select_all.setText(getString(R.string.unselect_all));
                    } else {
                        select_all.setText(getString(R.string.select_all));
                    }
                } else {
                    select_all.setText(getString(R.string.select_all));
                    all_select = false;
                    if (!AppGlobals.is_selected) {
                        select_all.setVisibility(View.GONE);
                        upload_images.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    android.support.design.widget.FloatingActionButton delete_images, upload_images;
    /**
     * Set elsewhere to ask RetreiveImagesDialog to show the file list instead of the progress
     * panel.
     */
    boolean showretrievefiles = false;

    /**
     * Rebuilds one stored page as a Path and hands it to the service with pen_type and the page
     * index for redrawing.
     */
    public void reload(int dataIndex, String pen_type) {
        // load pen offline stroke for repaint
        Path p = new Path();
        boolean newstoek = true;
        for (int index1 = 0; index1 < AppGlobals.offline_smartPen_xy_cord_draw_path.get(dataIndex).size(); index1++) {
            short xcord = (AppGlobals.offline_smartPen_xy_cord_draw_path.get(dataIndex).get(index1)).getX_cord();
            short ycord = (AppGlobals.offline_smartPen_xy_cord_draw_path.get(dataIndex).get(index1)).getY_cord();
            PointObject obj = new PointObject();
            obj.originalX = xcord;
            obj.originalY = ycord;
            ((SmartPenService) mPenService).handlerPointList(obj);
            float x = obj.getSceneX(((SmartPenService) mPenService).bitmap.getWidth());
            float y = obj.getSceneY(((SmartPenService) mPenService).bitmap.getHeight());
            // The pair (0, -32768) is treated as a stroke break: the next point starts a new
            // subpath with moveTo. For (10,10),(20,20),(0,-32768),(30,30) this gives moveTo,
            // lineTo, then moveTo again. A break point is never drawn.
            if (xcord == 0 && ycord == -32768) {
                newstoek = true;
            } else {
                if (newstoek) {
                    p.moveTo(x, y);
                    newstoek = false;
                } else {
                    p.lineTo(x, y);
                }
            }
        }
        ((SmartPenService) mPenService).reload(p, pen_type, dataIndex);
    }
}
