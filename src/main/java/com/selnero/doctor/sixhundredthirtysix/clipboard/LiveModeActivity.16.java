/*
 * Manages layout weights for four regions of a clipboard screen and builds upload requests for
 * captured files. The weights live in four float fields, are saved under the SharedPreferences
 * file "weights", and reach the layouts through the reset handler and setWeight.
 * manage_prescription_setting sends the same fields when it creates, updates or deletes a saved
 * setting. get_prescription_setting_list fetches saved settings, get_setting_list_dialog lists
 * them, and edit_weight applies one. The upload methods walk resultlist, take ids and modes from
 * each local file path, and post a file_array through WSInteraction with this activity as
 * listener, showing a progress dialog first.
 */
package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.BaseActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.MultiPresModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.MultipleFilesModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.WeightListModel;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_prescription_setting_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_manage_prescription_setting;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_update_prescription_layout;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_upload_attachment;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_writing_save_prescription;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.ResponseWeight;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.smart.pen.core.services.BleDeviceScannerCallback;
import com.smart.pen.core.services.Offline_Images_Callback;
import com.ugee.pentabletinterfacelibrary.IBleUsbDataReturnInterface;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveModeActivity extends BaseActivity implements WSEventListener, BleDeviceScannerCallback, Offline_Images_Callback, IBleUsbDataReturnInterface, View.OnClickListener {


    /**
     * Made visible by uploadattachment in "new" mode and set to the running attachment count.
     */
    TextView count_attached;
    CardView editlayout;
    /**
     * Each upload method declares its own loop variable i, so those loops never read or change
     * this field.
     */
    int i;
    RelativeLayout rlmainfooter, rlsideimg, rlmainmid, rlMainheader;
    Dialog setting_list_dialog;
    RecyclerView settings_rec;
    SharedPreferences.Editor editor;
    /**
     * Read by update_prescription_layout as positional entries: index 0 is sent as top, 1 as
     * bottom and 2 as left, so it must hold at least three names before that call.
     */
    ArrayList<String> presArray = new ArrayList<>();

    /**
     * Source list for every upload method; each entry becomes one JSON object in the posted
     * file_array.
     */
    ArrayList<MultipleFilesModel> resultlist = new ArrayList<>();
    /**
     * The four weights start at these defaults and are restored to them by the reset card. Each
     * also has a preference key: headerweight, footerweight, midweight and sideweight.
     * manage_prescription_setting sends them as top, bottom, middle and left weights.
     */
    float defaultheaderweight = 1.5f;
    float defaultfooterweight = 1;
    float defaultmidweight = 7.5f;
    float defaultsideimgweight = 2.5f;

    /**
     * Id and title of the setting chosen in edit_weight; they stay at 0 and "" until then.
     */
    int weight_id = 0;
    String setting_name = "";
    /**
     * Sent as drive_folder_id for every item by uploadMulti_myscript.
     */
    int myscript_folder_id = 102425;
    /**
     * Compared case-insensitively with "new" in uploadattachment; any other value makes it post to
     * the server instead of only collecting URLs.
     */
    String mode_type = "old";

    String list_action = "";
    ListView list;
    /**
     * Filled only in "new" mode and never cleared here, so its size is the total across all
     * uploadattachment calls.
     */
    ArrayList<String> advance_attach_url = new ArrayList<>();
    /**
     * Written into every item by uploadattachment, then set back to 0 once the loop has finished.
     */
    int attach_folder_id = 0;
    /**
     * Both flags count as set only when they equal "yes" in any case. recording_dialog_flag picks
     * how a path is parsed, and recording_flag picks file_type and file_name, so the two are
     * checked separately.
     */
    String recording_flag = "";
    String recording_dialog_flag = "";


    /**
     * Builds a cancelable, untitled dialog with a horizontal list of saved weight settings plus
     * reset and add cards. The window background, animation and width are set after show(),
     * because getWindow() is read from the dialog that is now showing.
     */
    private void get_setting_list_dialog(ArrayList<WeightListModel> weightListModels) {
        setting_list_dialog = new Dialog(LiveModeActivity.this);
        setting_list_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setting_list_dialog.setContentView(R.layout.settings_list_dialog);
        setting_list_dialog.setCancelable(true);
        settings_rec = setting_list_dialog.findViewById(R.id.settings_rec);
        CardView crd_reset = setting_list_dialog.findViewById(R.id.crd_reset);
        CardView crd_add = setting_list_dialog.findViewById(R.id.crd_add);
        // Reset restores the default weights, saves them and applies them to the four layouts.
        // Each layout must already be bound and use LinearLayout.LayoutParams, or the cast fails.
        crd_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                defaultheaderweight = 1.5f;
                defaultfooterweight = 1;
                defaultmidweight = 7.5f;
                defaultsideimgweight = 2.5f;
                SharedPreferences sharedPreferences = getSharedPreferences("weights", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();

                editor.putFloat("headerweight", defaultheaderweight);
                editor.putFloat("footerweight", defaultfooterweight);
                editor.putFloat("midweight", defaultmidweight);
                editor.putFloat("sideweight", defaultsideimgweight);

                // commit() writes synchronously, so the stored values match the fields before the
                // layouts change.
                editor.commit();

                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) rlmainfooter
                        .getLayoutParams();
                param.weight = defaultfooterweight;

                // Writing the changed params back with setLayoutParams asks the layout to measure
                // again; changing the weight alone would not.
                rlmainfooter.setLayoutParams(param);

                LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) rlMainheader
                        .getLayoutParams();
                param2.weight = defaultheaderweight;

                rlMainheader.setLayoutParams(param2);

                LinearLayout.LayoutParams param3 = (LinearLayout.LayoutParams) rlmainmid
                        .getLayoutParams();
                param3.weight = defaultmidweight;

                rlmainmid.setLayoutParams(param3);

                LinearLayout.LayoutParams param4 = (LinearLayout.LayoutParams) rlsideimg
                        .getLayoutParams();
                param4.weight = defaultsideimgweight;

                rlsideimg.setLayoutParams(param4);

                setting_list_dialog.dismiss();

            }
        });
        // Add closes the dialog, passes an empty list to setPrescriptionList and hides editlayout.
        // It does not change weight_id or setting_name.
        crd_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setting_list_dialog.dismiss();
                ArrayList<MultiPresModel> imagData1 = new ArrayList<>();
                setPrescriptionList(imagData1);
                editlayout.setVisibility(View.GONE);
            }
        });
        set_setting_adapter(weightListModels);
        setting_list_dialog.show();
        setting_list_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setting_list_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme2;
        setting_list_dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Needs settings_rec to be bound already, which get_setting_list_dialog does before calling
     * this.
     */
    public void set_setting_adapter(ArrayList<WeightListModel> weightListModels) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        settings_rec.setLayoutManager(linearLayoutManager);

        SettingWeightAdapter objAdapter = new SettingWeightAdapter(this, weightListModels);
        settings_rec.setAdapter(objAdapter);
    }

    /**
     * Requests the saved settings of module type CLIPBOARD. This call gives ResponseWeight.class
     * as the response type and this activity as the listener.
     */
    public void get_prescription_setting_list() {
        Util.showProDialog(LiveModeActivity.this);
        Cmd objCmd = new CMD_get_prescription_setting_list();
        objCmd.addData("module_type", "CLIPBOARD");
        WSInteraction objInteraction = WSInteraction.getInstance("post", objCmd.getJsonData(), objCmd.getCmd(), ResponseWeight.class, this);
        objInteraction.execute();
    }

    /**
     * setWeight runs first, so the layouts and preferences change even if the id that follows is
     * not a valid integer. In that case parseInt throws and weight_id and setting_name stay
     * unchanged. An empty list then goes to setPrescriptionList and editlayout is hidden.
     */
    public void edit_weight(WeightListModel weightListModel) {
        setWeight(weightListModel);
        weight_id = (Integer.parseInt(weightListModel.getId()));
        setting_name = weightListModel.getTitle();
        ArrayList<MultiPresModel> imagData1 = new ArrayList<>();
        setPrescriptionList(imagData1);
        editlayout.setVisibility(View.GONE);
    }

    /**
     * list_action keeps the action type after this returns. DELETE sends empty strings for the
     * title and all four weights, so only setting_id says which setting to remove. Any other
     * action sends the title and the current weight fields.
     */
    public void manage_prescription_setting(String action_type, String title, int id) {
        Util.showProDialog(LiveModeActivity.this);
        list_action = action_type;
        Cmd objCmd = new CMD_manage_prescription_setting();
        objCmd.addData("action_type", action_type);
        if (action_type.equalsIgnoreCase("DELETE")) {
            objCmd.addData("title", "");
            objCmd.addData("top_weight", "");
            objCmd.addData("bottom_weight", "");
            objCmd.addData("left_weight", "");
            objCmd.addData("middle_weight", "");
        } else {
            objCmd.addData("title", title);
            objCmd.addData("top_weight", defaultheaderweight);
            objCmd.addData("bottom_weight", defaultfooterweight);
            objCmd.addData("left_weight", defaultsideimgweight);
            objCmd.addData("middle_weight", defaultmidweight);
        }
        objCmd.addData("module_type", "CLIPBOARD");
        objCmd.addData("setting_id", id);
        WSInteraction objInteraction = WSInteraction.getInstance("post", objCmd.getJsonData(), objCmd.getCmd(), null, this);
        objInteraction.execute();
    }

    /**
     * Parses the four weight strings into the fields, saves them and applies them, then dismisses
     * the settings dialog. Any exception inside is ignored: if the third string fails to parse,
     * the first two fields keep their new values and nothing is saved or applied.
     */
    public void setWeight(WeightListModel weightListModel) {
        try {
            defaultheaderweight = Float.parseFloat(weightListModel.getTop_weight());
            defaultfooterweight = Float.parseFloat(weightListModel.getBottom_weight());
            defaultmidweight = Float.parseFloat(weightListModel.getMiddle_weight());
            defaultsideimgweight = Float.parseFloat(weightListModel.getLeft_weight());

            SharedPreferences sharedPreferences = getSharedPreferences("weights", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.putFloat("headerweight", defaultheaderweight);
            editor.putFloat("footerweight", defaultfooterweight);
            editor.putFloat("midweight", defaultmidweight);
            editor.putFloat("sideweight", defaultsideimgweight);

            editor.commit();


            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) rlmainfooter
                    .getLayoutParams();
            param.weight = defaultfooterweight;

            rlmainfooter.setLayoutParams(param);

            LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) rlMainheader
                    .getLayoutParams();
            param2.weight = defaultheaderweight;

            rlMainheader.setLayoutParams(param2);

            LinearLayout.LayoutParams param3 = (LinearLayout.LayoutParams) rlmainmid
                    .getLayoutParams();
            param3.weight = defaultmidweight;

            rlmainmid.setLayoutParams(param3);

            LinearLayout.LayoutParams param4 = (LinearLayout.LayoutParams) rlsideimg
                    .getLayoutParams();
            param4.weight = defaultsideimgweight;

            rlsideimg.setLayoutParams(param4);

            setting_list_dialog.dismiss();

        } catch (Exception e) {
        }

    }

    /**
     * Set by each upload method as items are parsed, so afterwards it holds the folder id or stamp
     * of the last item parsed.
     */
    String current_id;

    /**
     * Builds one JSON object per resultlist entry and posts them as file_array. The outer catch
     * wraps everything, so an exception from path parsing that escapes the inner catches skips the
     * post entirely.
     */
    public void uploadMulti() {
        try {
            Cmd objCmd = new CMD_writing_save_prescription();
            Util.showProDialog(this);
            JSONArray jArray = new JSONArray();
            // This catch takes only JSONException. When one occurs, the loop stops and the objects
            // already built are still posted.
            try {
                String recording_id = "";
                for (int i = 0; i < resultlist.size(); i++) {
                    JSONObject json = new JSONObject();
                    String[] url = new String[resultlist.size()];
                    url[i] = "https://prescription-files.example/" + resultlist.get(i).getFile_name_converted();
                    json.put("file_path", url[i]);
                    String local_file = resultlist.get(i).getFile_path();
                    // mode comes from a marker in the path; a path with none of the three markers
                    // gets no mode key.
                    if (local_file.contains("zOPDz")) {
                        json.put("mode", "OPD");
                    } else if (local_file.contains("zIPDz")) {
                        json.put("mode", "IPD");
                    } else if (local_file.contains("zEMERGENCYz")) {
                        json.put("mode", "EMERGENCY");
                    }

                    // Recording path example: "recx77xid=5.mp3" splits on "x" into rec, 77 and
                    // id=5.mp3. The last part becomes id 5 and file name 5.mp3, and part 1 (77)
                    // becomes drive_folder_id. A part 1 such as "12_34" holds an underscore, so it
                    // goes as time_stamp with an empty drive_folder_id. A last part with no "="
                    // throws before the inner try.
                    if (recording_dialog_flag.equalsIgnoreCase("yes")) {
                        String[] images = local_file.split("x");
                        String length = images[images.length - 1];
                        String id = length.split(".mp3")[0].split("=")[1];
                        try {
                            recording_id = id + ".mp3";
                            json.put("file_id", "0");
                            current_id = images[1];
                            if (current_id.contains("_")) {
                                json.put("drive_folder_id", "");
                                json.put("time_stamp", current_id);
                            } else {
                                json.put("drive_folder_id", current_id);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    } else {
                        // Image path example: in "a_b_123xx45.jpg" the text after the last
                        // underscore, without .jpg, is 123xx45. That gives file_id 45 and
                        // drive_folder_id 123. Without "xx", as in "a_b_123.jpg", file_id is "0"
                        // and drive_folder_id is 123.
                        String[] images = local_file.split("_");
                        String length = images[images.length - 1];
                        String[] id = length.split(".jpg");
                        try {
                            String[] images2 = id[0].split("xx");
                            if (images2.length > 1) {
                                json.put("file_id", images2[1]);
                                current_id = images2[0];
                                json.put("drive_folder_id", current_id);

                            } else {
                                json.put("file_id", "0");
                                current_id = id[0];
                                json.put("drive_folder_id", current_id);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    json.put("local_file_path", local_file);

                    // For recordings file_name is recording_id, which the recording branch
                    // overwrites per item. If recording_flag is "yes" but recording_dialog_flag is
                    // not, recording_id stays "".
                    if (recording_flag.equalsIgnoreCase("yes")) {
                        json.put("file_type", "RECORDING");
                        json.put("file_name", recording_id);
                    } else {
                        json.put("file_type", "PRESCRIPTION");
                        json.put("file_name", resultlist.get(i).getFile_name());
                    }
                    json.put("file_size", resultlist.get(i).getFile_size());
                    jArray.put(json);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            objCmd.addData("file_array", jArray);
            WSInteraction objInteraction = WSInteraction.getInstance("post", objCmd.getJsonData(), objCmd.getCmd(), null, this);
            objInteraction.execute();
        } catch (Exception e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), this);
            e.printStackTrace();
        }
    }

    /**
     * Always leaves right empty. Fewer than three entries in presArray throw
     * IndexOutOfBoundsException after the progress dialog is shown, and then nothing is posted.
     */
    public void update_prescription_layout() {
        Util.showProDialog(this);
        String url_top = "https://prescription-files.example/" + presArray.get(0);
        String url_bottom = "https://prescription-files.example/" + presArray.get(1);
        String url_left = "https://prescription-files.example/" + presArray.get(2);
        Cmd objCmd = new CMD_update_prescription_layout();
        objCmd.addData("top", url_top);
        objCmd.addData("bottom", url_bottom);
        objCmd.addData("left", url_left);
        objCmd.addData("right", "");
        WSInteraction objInteraction = WSInteraction.getInstance("post", objCmd.getJsonData(), objCmd.getCmd(), null, this);
        objInteraction.execute();
    }

    /**
     * Same shape as uploadMulti, but an image item also gets raw_string from a matching .txt file
     * and an appointment_id. Its single catch takes any exception, stops the loop and falls
     * through to the post below. So the request always goes out, holding the items built before
     * any failure.
     */
    public void uploadMulti2() {
        Cmd objCmd = new CMD_writing_save_prescription();
        Util.showProDialog(this);
        JSONArray jArray = new JSONArray();
        // The myscript folder is created here if it is missing, before any item is read. read_file
        // makes the same check again.
        File file = Environment.getExternalStoragePublicDirectory(File.separator + getResources().getString(R.string.app_name) + File.separator + "myscript" + File.separator);
        if (!file.exists()) {
            file.mkdirs();

        }

        try {
            String recording_id = "";
            for (int i = 0; i < resultlist.size(); i++) {
                JSONObject json = new JSONObject();
                String[] url = new String[resultlist.size()];
                url[i] = "https://prescription-files.example/" + resultlist.get(i).getFile_name_converted();
                json.put("file_path", url[i]);
                String local_file = resultlist.get(i).getFile_path();
                if (local_file.contains("zOPDz")) {
                    json.put("mode", "OPD");
                } else if (local_file.contains("zIPDz")) {
                    json.put("mode", "IPD");
                } else if (local_file.contains("zEMERGENCYz")) {
                    json.put("mode", "EMERGENCY");
                }

                if (recording_dialog_flag.equalsIgnoreCase("yes")) {
                    String[] images = local_file.split("x");
                    String length = images[images.length - 1];
                    String id = length.split(".mp3")[0].split("=")[1];
                    try {
                        recording_id = id + ".mp3";
                        json.put("file_id", "0");
                        current_id = images[1];
                        if (current_id.contains("_")) {
                            json.put("drive_folder_id", "");
                            json.put("time_stamp", current_id);
                        } else {
                            json.put("drive_folder_id", current_id);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                } else {
                    // The .txt name is the last "/" segment with .jpg replaced, for example
                    // "a_b_qt99_123xx45.jpg" gives "a_b_qt99_123xx45.txt", looked up in the
                    // myscript folder.
                    String[] images = local_file.split("/");
                    String length = images[images.length - 1];
                    String text_file = length.replace(".jpg", ".txt");

                    // The appointment id is whatever follows "qt" in the third
                    // underscore-separated part. In the example above that part is "qt99", so
                    // appointment_id is "99". A path with fewer than three parts, or no "qt"
                    // there, throws and ends the loop.
                    String[] images2 = local_file.split("_");
                    String appointment_id = images2[2].split("qt")[1];
                    String[] id = images2[images2.length - 1].split(".jpg");
                    try {
                        String[] images3 = id[0].split("xx");
                        if (images3.length > 1) {
                            json.put("file_id", images3[1]);
                            current_id = images3[0];
                            json.put("drive_folder_id", current_id);
                            try {
                                // read_file catches its own IOException and returns the text read
                                // so far, so a missing file gives "" here and does not reach this
                                // catch.
                                json.put("raw_string", read_file(text_file));
                            } catch (Exception e) {
                                try {
                                    json.put("raw_string", "");
                                } catch (Exception e2) {
                                    json.put("raw_string", "");

                                }
                            }

                        } else {
                            json.put("file_id", "0");
                            current_id = id[0];
                            json.put("drive_folder_id", current_id);
                            try {
                                json.put("raw_string", read_file(text_file));
                            } catch (Exception e) {
                                try {
                                    json.put("raw_string", "");
                                } catch (Exception e2) {
                                    json.put("raw_string", "");

                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Set outside the inner try, so an item keeps appointment_id even when its
                    // file_id parsing failed.
                    json.put("appointment_id", appointment_id);
                }
                json.put("local_file_path", local_file);

                if (recording_flag.equalsIgnoreCase("yes")) {
                    json.put("file_type", "RECORDING");
                    json.put("file_name", recording_id);
                } else {
                    json.put("file_type", "PRESCRIPTION");
                    json.put("file_name", resultlist.get(i).getFile_name());
                }
                json.put("file_size", resultlist.get(i).getFile_size());
                jArray.put(json);
            }
        } catch (Exception e) {

            AppGlobals.logger.error(Log.getStackTraceString(e), this);
            e.printStackTrace();
        }
        objCmd.addData("file_array", jArray);
        WSInteraction objInteraction = WSInteraction.getInstance("post", objCmd.getJsonData(), objCmd.getCmd(), null, this);
        objInteraction.execute();
    }

    /**
     * Reads the named file from the myscript folder and creates the folder if it is missing. Every
     * line, the last one included, is followed by '\n'. An IOException is ignored and returns what
     * was read so far: "" for a missing file, or the first two lines plus newlines if reading
     * fails after them.
     */
    public String read_file(String file_name) {
        File file = Environment.getExternalStoragePublicDirectory(File.separator + getResources().getString(R.string.app_name) + File.separator + "myscript" + File.separator);
        if (!file.exists()) {
            file.mkdirs();
        }
        File fl = new File(file, file_name);
        StringBuilder text = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new FileReader(fl));
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
        } catch (IOException e) {
        }
        String response = text.toString();
        return response;
    }

    /**
     * Does no path parsing: each item goes as OPD with file_id "0", appointment_id "0", type
     * PRESCRIPTION and the fixed myscript folder. A JSONException stops the loop, and the objects
     * already built are still posted.
     */
    public void uploadMulti_myscript() {
        Cmd objCmd = new CMD_writing_save_prescription();
        Util.showProDialog(this);
        JSONArray jArray = new JSONArray();

        try {
            for (int i = 0; i < resultlist.size(); i++) {
                JSONObject json = new JSONObject();
                String[] url = new String[resultlist.size()];
                url[i] = "https://prescription-files.example/" + resultlist.get(i).getFile_name_converted();
                json.put("file_path", url[i]);
                String local_file = resultlist.get(i).getFile_path();
                json.put("mode", "OPD");
                json.put("file_id", "0");
                json.put("drive_folder_id", myscript_folder_id);
                json.put("appointment_id", "0");
                json.put("local_file_path", local_file);
                json.put("file_type", "PRESCRIPTION");
                json.put("file_name", resultlist.get(i).getFile_name());
                json.put("file_size", resultlist.get(i).getFile_size());
                jArray.put(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        objCmd.addData("file_array", jArray);
        WSInteraction objInteraction = WSInteraction.getInstance("post", objCmd.getJsonData(), objCmd.getCmd(), null, this);
        objInteraction.execute();
    }

    /**
     * In "new" mode the URLs are collected and the count is shown, but nothing is posted. In any
     * other mode file_array goes to the upload-attachment command. attach_folder_id is read into
     * every item before it is reset, so the next call uses 0 unless it is set again.
     */
    public void uploadattachment() {
        Cmd objCmd = new CMD_upload_attachment();
        Util.showProDialog(this);
        JSONArray jArray = new JSONArray();
        try {
            for (int i = 0; i < resultlist.size(); i++) {
                JSONObject json = new JSONObject();
                String[] url = new String[resultlist.size()];
                url[i] = "https://prescription-files.example/" + resultlist.get(i).getFile_name_converted();
                if (mode_type.equalsIgnoreCase("new")) {
                    advance_attach_url.add(url[i]);
                }
                json.put("file_path", url[i]);
                String local_file = resultlist.get(i).getFile_path();
                json.put("file_id", "0");
                json.put("drive_folder_id", attach_folder_id);
                json.put("local_file_path", local_file);
                json.put("file_name", resultlist.get(i).getFile_name());
                json.put("file_size", resultlist.get(i).getFile_size());
                jArray.put(json);
            }
            attach_folder_id = 0;
        } catch (Exception e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), this);
            e.printStackTrace();
        }


        objCmd.addData("file_array", jArray);
        if (mode_type.equalsIgnoreCase("new")) {
            Util.dimissProDialog();
            count_attached.setVisibility(View.VISIBLE);
            // Pads to two digits for counts below ten: three URLs show "03" and twelve show "12".
            if (advance_attach_url.size() < 10) {
                count_attached.setText("0" + advance_attach_url.size());

            } else {
                count_attached.setText(advance_attach_url.size() + "");

            }
            // The toast shows the running total from advance_attach_url, not just the files added
            // by this call.
            Toast.makeText(LiveModeActivity.this, advance_attach_url.size() + " Attachments added", Toast.LENGTH_SHORT).show();
        } else {
            WSInteraction objInteraction = WSInteraction.getInstance("post", objCmd.getJsonData(), objCmd.getCmd(), null, this);
            objInteraction.execute();
        }
    }


}
