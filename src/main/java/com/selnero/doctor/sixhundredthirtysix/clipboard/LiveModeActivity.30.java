/*
 * Handles the pen service's callbacks during offline page transfer and keeps the page lists in
 * AppGlobals and the "modes" SharedPreferences in step with the on-screen list. Every callback
 * that touches views posts its work to the UI thread. When a pen reports zero pages or an already
 * uploaded page, the shared retrieve_count moves on to the next pen in smartPenList. Once every
 * pen is done, the dialogs close and the collected strokes are converted, or the pen is
 * disconnected. The helpers Base64-encode a bitmap as PNG, post a prescription save command
 * through WSInteraction, clamp the patient detail layout inside cover_layout, and build stroke
 * JSON from ugee_xy_cord_list.
 */
package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.app.Dialog;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.github.clans.fab.FloatingActionButton;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.BaseActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseDocumentList;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd_save_pen_prescription;
import com.selnero.doctor.sixhundredthirtysix.smartPen.SmartPen_offline_image_list_adapter;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.smart.pen.core.model.Coordinates;
import com.smart.pen.core.services.BleDeviceScannerCallback;
import com.smart.pen.core.services.Offline_Images_Callback;
import com.smart.pen.core.services.PenService;
import com.smart.pen.core.services.SmartPenService;
import com.ugee.pentabletinterfacelibrary.IBleUsbDataReturnInterface;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

// This file shows part 30 of a larger class that runs live pen mode and offline pen image handling.
// This part covers page callbacks, upload and retrieval flow, and data conversion helpers.
// Members used here, declared in other parts:
//   public void connectDevice(String current_device_address)
//   public void clear()
//   void stopPercentChecker()
//   public void convert_offline_x_y_to_json()
public class LiveModeActivity extends BaseActivity implements WSEventListener, BleDeviceScannerCallback,
        Offline_Images_Callback,
        IBleUsbDataReturnInterface, View.OnClickListener {

    /**
     * Cast to SmartPenService wherever disconnectDevice or mCMDDataCharacteristic2 is needed, so
     * it must hold that subtype or those casts throw ClassCastException.
     */
    private PenService mPenService;
    RelativeLayout cover_layout;
    private RelativeLayout clear;
    SmartPen_offline_image_list_adapter smartPen_offline_image_list_adapter;
    public TextView offline_data_not_found;
    public LinearLayout patient_detail_layout;
    RecyclerView offline_images_recyclerview;
    android.support.design.widget.FloatingActionButton delete_images;
    /**
     * Sent as the "mode" field of every prescription save.
     */
    String opdmode = "OPD";
    Dialog RetrievingDialog;
    int i;
    SmartPenAssignmentAdapter adapterassign;
    ListView list;
    SharedPreferences.Editor editor;
    Dialog retreive_images_dialog;
    /**
     * When true, a save sends folder_id "0" instead of a folder id from the clip model.
     */
    boolean smartpen_is_advance = false;
    /**
     * Its size is the number of pens a multi-pen retrieval walks through; retrieve_count is
     * compared against it after each pen finishes.
     */
    ArrayList<String> device_list1 = new ArrayList<>();
    /**
     * Set true only when a multi-pen retrieval has finished its last pen.
     */
    boolean flag_upload_retrieved = false;
    /**
     * Chooses between the multi-pen and single-pen paths in both completion callbacks, and is
     * cleared when the last pen is done.
     */
    boolean flag_multi_retrieve = false;

    // parameters: no of pages
    //value 0 is if all synching page are completed; and also no data found from pen.
    //value >0 is for total page to be syncronize
    @Override
    public void setTotalPage(final int page_count, final int page_transfer_is_started) {
        // Views are changed below, and Android allows view changes only on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A positive count starts a transfer: the list is shown, uploading is flagged and
                // the total is recorded.
                if (page_count > 0) {
                    offline_data_not_found.setVisibility(View.GONE);
                    offline_images_recyclerview.setVisibility(View.VISIBLE);
                    AppGlobals.is_pres_uploading = true;
                    AppGlobals.total_page_number = page_count;
                    // Both keys start at the total, so a 5-page transfer stores "5" under each;
                    // commit writes the values synchronously before returning.
                    SharedPreferences.Editor editor = getSharedPreferences("modes", Context.MODE_PRIVATE).edit();
                    editor.putString("total_page", String.valueOf(AppGlobals.total_page_number));
                    editor.putString("total_page_progress", String.valueOf(AppGlobals.total_page_number));
                    editor.commit();
                    return;
                } else {
                    // A zero count means the transfer finished or the pen held nothing; in
                    // retrieve mode the counter moves on by one pen.
                    if (AppGlobals.retrieve_pen_data.equalsIgnoreCase("yes")) {
                        AppGlobals.retrieve_count++;
                        // With three pens in device_list1 and the counter going from 0 to 1, 1 <
                        // 3, so the pen at index 1 of smartPenList is connected next; smartPenList
                        // must therefore have an entry at retrieve_count.
                        if (AppGlobals.retrieve_count < device_list1.size() && flag_multi_retrieve) {
                            adapterassign.update_percent_multi("X");
                            retreive_images_dialog.dismiss();
                            AppGlobals.connect_flag = true;
                            connectDevice(AppGlobals.smartPenList.get(AppGlobals.retrieve_count).get("SmartPenAddress"));
                        } else if ((AppGlobals.retrieve_count == device_list1.size()) && flag_multi_retrieve) {
                            //all device are retrieved...
                            adapterassign.update_percent_multi("X");
                            // The last pen is done, so the progress checking stops and the flags
                            // record that the multi-pen pass has finished.
                            stopPercentChecker();
                            flag_upload_retrieved=true;
                            flag_multi_retrieve=false;
                            if (RetrievingDialog != null) {
                                RetrievingDialog.dismiss();
                            }
                            adapterassign.reset_flag();
                            // Strokes are converted only if some were collected; with none, the
                            // pen is just disconnected.
                            if(AppGlobals.offline_smartPen_xy_cord_main.size()>0){
                                convert_offline_x_y_to_json();
                            }
                           else{
                                ((SmartPenService) mPenService).disconnectDevice();
                            }


                        } else if (!flag_multi_retrieve) {
                            // In single-pen retrieval one finished pen ends the whole run.
                            stopPercentChecker();
                            if (RetrievingDialog != null) {
                                RetrievingDialog.dismiss();
                            }
                            adapterassign.update_percent("X");
                            adapterassign.reset_flag();
                            ((SmartPenService) mPenService).disconnectDevice();
                        }
                    }
                    // Clearing comes after the retrieval branch, so the size check on
                    // offline_smartPen_xy_cord_main above still sees the collected strokes.
                    AppGlobals.offline_smartPen_prescription_path.clear();
                    AppGlobals.offline_smartPen_prescription_path_selected.clear();
                    AppGlobals.offline_smartPen_xy_cord_main.clear();

                    //im the mean time page transfer is done; or data not found ; refresh data.
                    offline_data_not_found.setVisibility(View.VISIBLE);
                    // The empty-state text replaces the list, because every page list has just
                    // been cleared.
                    offline_images_recyclerview.setVisibility(View.GONE);
                    smartPen_offline_image_list_adapter.notifyDataSetChanged();
                    // With no pages left there is nothing to delete.
                    delete_images.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void setStartPage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The guard keeps the scroll target from being -1 when no page path exists yet.
                if(AppGlobals.offline_smartPen_prescription_path.size()>0)
                {
                    // Scrolls to the newest entry, which is the page now being received.
                    offline_images_recyclerview.smoothScrollToPosition(AppGlobals.offline_smartPen_prescription_path.size()-1);
                }

            }
        });

    }

    @Override
    public void setCompletePage(final int page_count, final int position1, final int position2, final BluetoothGattCharacteristic characteristic) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //assigning new mCMDDataCharacteristic2 from successful page handler
                ((SmartPenService) mPenService).mCMDDataCharacteristic2 = characteristic;

                // Records how many pages have completed, for the progress stored below.
                AppGlobals.complete_page = page_count;

                // All four page lists are saved with the count after each page, so the stored
                // state always matches the pages received so far.
                SharedPreferences.Editor editor = getSharedPreferences("modes", Context.MODE_PRIVATE).edit();
                editor.putString("complete_page", String.valueOf(AppGlobals.complete_page));
                editor.putString("smartpen_folder_path", Util.convert_list_to_string_smartpen(AppGlobals.offline_smartPen_prescription_path, getApplicationContext()));
                editor.putString("smartpen_folder_path_selected", Util.convert_list_to_string_smartpen(AppGlobals.offline_smartPen_prescription_path_selected, getApplicationContext()));
                editor.putString("smartpen_folder_path_object", Util.convert_list_to_string_smartpen_path(AppGlobals.offline_smartPen_xy_cord_draw_path, getApplicationContext()));
                editor.putString("offline_smartPen_xy_cord_main", Util.convert_list_to_string_smartpen_path(AppGlobals.offline_smartPen_xy_cord_main, getApplicationContext()));
                editor.commit();

                //this is to change transfer completed image position
                if(position1==position2)
                {
                    // When both positions match, only the last row, the page just completed, is
                    // redrawn.
                    smartPen_offline_image_list_adapter.notifyItemChanged(AppGlobals.offline_smartPen_prescription_path.size() - 1);
                }
                else {
                    // Otherwise the rows starting at position1 are redrawn, with position2 passed
                    // as the second argument.
                    smartPen_offline_image_list_adapter.notifyItemRangeChanged(position1, position2);
                }

            }
        });
    }

    @Override
    public void alreadyUploaded(final BluetoothGattCharacteristic characteristic) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Exceptions from the retrieval step are swallowed, so the page removal and
                // cleanup below always run.
                try{
                    if (AppGlobals.retrieve_pen_data.equalsIgnoreCase("yes")) {
                        AppGlobals.retrieve_count++;
                        // Same pen-advance logic as in setTotalPage, with the same trace: the
                        // counter is compared to the pen count before the next address is read.
                        if (AppGlobals.retrieve_count < device_list1.size() && flag_multi_retrieve) {
                            adapterassign.update_percent_multi("X");
                            retreive_images_dialog.dismiss();
                            AppGlobals.connect_flag = true;
                            connectDevice(AppGlobals.smartPenList.get(AppGlobals.retrieve_count).get("SmartPenAddress"));
                        } else if ((AppGlobals.retrieve_count == device_list1.size()) && flag_multi_retrieve) {
                            //all device are retrieved...
                            adapterassign.update_percent_multi("X");
                            stopPercentChecker();
                            flag_upload_retrieved=true;
                            flag_multi_retrieve=false;
                            if (RetrievingDialog != null) {
                                RetrievingDialog.dismiss();
                            }
                            adapterassign.reset_flag();
                            if(AppGlobals.offline_smartPen_xy_cord_main.size()>0){
                                convert_offline_x_y_to_json();
                            }else{
                                ((SmartPenService) mPenService).disconnectDevice();
                            }

                        } else if (!flag_multi_retrieve) {
                            stopPercentChecker();
                            if (RetrievingDialog != null) {
                                RetrievingDialog.dismiss();
                            }
                            adapterassign.update_percent("X");
                            adapterassign.reset_flag();
                            ((SmartPenService) mPenService).disconnectDevice();
                        }
                    }

                }catch (Exception e){

                }

                // The page is already on the server, so this upload ends here.
                AppGlobals.is_pres_uploading = false;
                // Drops the last path entry, which is the page that was already uploaded; the list
                // must be non-empty, because remove(-1) would throw outside the try block.
                AppGlobals.offline_smartPen_prescription_path.remove(AppGlobals.offline_smartPen_prescription_path.size() - 1);
                smartPen_offline_image_list_adapter.notifyDataSetChanged();
                // When the last page is gone, the selection and strokes are cleared, the empty
                // state is shown and the pen is told to delete its stored notes.
                if (AppGlobals.offline_smartPen_prescription_path.size() == 0) {
                    Toast.makeText(getApplicationContext(), R.string.already_uploaded, Toast.LENGTH_SHORT).show();
                    AppGlobals.offline_smartPen_prescription_path_selected.clear();
                    AppGlobals.offline_smartPen_xy_cord_main.clear();
                    offline_data_not_found.setVisibility(View.VISIBLE);
                    offline_images_recyclerview.setVisibility(View.GONE);
                    smartPen_offline_image_list_adapter.notifyDataSetChanged();
                    delete_images.setVisibility(View.GONE);
                    // no pages left: switch the pen to command mode and delete its stored notes
                    mPenService.modeSelect(((SmartPenService) mPenService).mCMDDataCharacteristic2, SmartPenService.MODE_CMD);
                    mPenService.deleteNotes(((SmartPenService) mPenService).mCMDDataCharacteristic2);
                }
            }
        });
    }

    @Override
    public void reloadCompleted(final int position) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // already_generate is cleared once a reload finishes, and then only the reloaded
                // row is redrawn.
                AppGlobals.already_generate = false;
                smartPen_offline_image_list_adapter.notifyItemChanged(position);

            }
        });
    }

    @Override
    public void setLivePageComplete() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Live strokes are saved each time a live page completes, replacing the stored
                // value under the same key.
                SharedPreferences.Editor editor = getSharedPreferences("modes", Context.MODE_PRIVATE).edit();
                editor.putString("live_smartPen_xy_cord",
                        Util.convert_list_to_string_smartpen_path_live(AppGlobals.live_smartPen_xy_cord, getApplicationContext()));
                editor.commit();
            }
        });
    }

    /**
     * Unlike the other callbacks this one touches no views, so it runs on the caller's thread and
     * saves the lists it is given rather than the AppGlobals ones.
     */
    @Override
    public void removePages(ArrayList<ArrayList<Coordinates>> xy_cord, ArrayList<String> smartPen_prescription_path, ArrayList<String> smartPen_prescription_path_selected) {
        //persisting the remaining page lists
        SharedPreferences.Editor editor = getSharedPreferences("modes", Context.MODE_PRIVATE).edit();
        editor.putString("smartpen_folder_path", Util.convert_list_to_string_smartpen(smartPen_prescription_path, getApplicationContext()));
        editor.putString("smartpen_folder_path_selected", Util.convert_list_to_string_smartpen(smartPen_prescription_path_selected, getApplicationContext()));
        editor.putString("offline_smartPen_xy_cord_main", Util.convert_list_to_string_smartpen_path(xy_cord, getApplicationContext()));
        editor.commit();

    }

    /**
     * PNG is lossless, so the quality value 100 is ignored; Base64.DEFAULT inserts line breaks
     * into the encoded text.
     */
    public static String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);
        return imageEncoded;
    }

    /**
     * Builds a save command and posts it asynchronously; the reply is parsed as
     * ResponseDocumentList and passed back to this activity as the WSEventListener.
     */
    public void tab_save_pen_prescription( String prescription_array) {

        Cmd postMob = new Cmd_save_pen_prescription();
        postMob.addData("prescription_array", prescription_array);
        postMob.addData("mode", opdmode);
        // folder_id is "0" in advanced mode; otherwise it is added only when clipGlobalmodel is
        // set and Util.isEmptyString returns true for its folder id, and it is left out in every
        // other case.
        if(smartpen_is_advance)
        {
            postMob.addData("folder_id", "0");
        }else {
            if (AppGlobals.clipGlobalmodel != null && Util.isEmptyString(AppGlobals.getClipGlobalmodel().getFolder_id())) {
                postMob.addData("folder_id", AppGlobals.getClipGlobalmodel().getFolder_id());
            }
        }
        // Builds the request from the command's JSON data and its command name.
        WSInteraction.getInstance("post", postMob.getJsonData(), postMob.getCmd(), ResponseDocumentList.class, this).execute(new Void[0]);

    }

    /**
     * Moves patient_detail_layout to (newX, newY), then clamps each axis so the layout stays
     * inside cover_layout.
     */
    public void setPatientDetailPosition(float newX, float newY) {
        int previous_width = patient_detail_layout.getWidth();
        int previous_height = patient_detail_layout.getHeight();

        int newWidth = cover_layout.getWidth();
        int newHeight = cover_layout.getHeight();


        // When the layout is exactly the size of cover_layout, it is left where it is.
        if (previous_width == cover_layout.getWidth() && previous_height == newHeight) {

        } else {
            // A duration of 0 applies the position at once, and each later call overrides the axis
            // it sets.
            patient_detail_layout.animate().x(newX).y(newY).setDuration(0).start();
            // Example: cover 1000 wide, layout 300 wide and newX 800 give 1100 > 1000, so x
            // becomes 700.
            if (previous_width + newX > newWidth) {
                patient_detail_layout.animate().x(newWidth - previous_width).setDuration(0).start();
            }
            if (newX < 0) {
                patient_detail_layout.animate().x(0).setDuration(0).start();
            }
            // The test adds a 90-pixel margin, but the clamped y leaves it out: cover 1600, layout
            // 400 and newY 1150 give 1640 > 1600, so y becomes 1200.
            if (previous_height + newY + 90 > newHeight) {
                patient_detail_layout.animate().y(newHeight - previous_height).setDuration(0).start();
            }
            if (newY < 0) {
                patient_detail_layout.animate().y(0).setDuration(0).start();
            }
        }
    }

    /**
     * Builds a handwriting request as one MULTI_LINE_TEXT input unit, with en_US cursive settings
     * and one stroke component per list entry; an empty list returns "".
     */
    public String convert_ugee_x_y_to_json(){
        String pd="";
        try{


            if(AppGlobals.ugee_xy_cord_list.size()>0) {


                    pd = "{ \"textParameter\":{ \"language\":\"en_US\", \"textInputMode\":\"CURSIVE\" }," +
                            " \"inputUnits\":[ { \"textInputType\":\"MULTI_LINE_TEXT\", \"components\":[";
                for (int n = 0; n < AppGlobals.ugee_xy_cord_list.size(); n++) {
                    pd += "{\n" +
                            "\"type\":\"stroke\",\n";

                    pd += "\"x\": [";
                    // The string form of getX() goes between the brackets as it is, so it must
                    // already be a comma-separated list of numbers for the JSON to parse.
                    pd +=AppGlobals.ugee_xy_cord_list.get(n).getX();
                    pd +="], ";

                    pd += "\"y\": [";
                    pd +=AppGlobals.ugee_xy_cord_list.get(n).getY();
                    pd +="] \n";


                    // Only the last stroke is closed without a trailing comma.
                    if(n==AppGlobals.ugee_xy_cord_list.size()-1) {
                        pd += "}";
                    }
                    else {
                        pd += "},";
                    }

                }
                // Closes the components array, the input unit, the inputUnits array and the root
                // object.
                pd += "]}]}";

                    // Every single quote in the built text is removed.
                    pd = pd.replace("'", "");

            }
        }catch (Exception e) {
            // a failed conversion yields an empty result
            pd = "";
            // The stack trace is logged before the empty result is returned.
            AppGlobals.logger.error("" + Log.getStackTraceString(e), this);
            e.printStackTrace();
        }

        return pd;
    }

}
