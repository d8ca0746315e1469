/*
 * Runs a pen-driven prescription screen. It snapshots the ink layout to a PNG and saves patient
 * details to SharedPreferences when paused with the back flag set, and restores both on the next
 * resume. A save either writes a delimited record and resets state locally when the clip mode is
 * offline, or posts a save command through the web-service layer. A 100 ms handler loop grows or
 * shrinks an image view, and stored "hour:minute:AM/PM" schedules are turned into alarms.
 * Lifecycle and save code coordinate through shared AppGlobals flags such as pre_saving,
 * clip_backpressed and clipboard_written.
 */
package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.BaseActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPatientModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.SchedularModel;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_save_barcode_prescription;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.smart.pen.core.services.BleDeviceScannerCallback;
import com.smart.pen.core.services.Offline_Images_Callback;
import com.ugee.pentabletinterfacelibrary.IBleUsbDataReturnInterface;
import com.renreria.cdl.deviceservices.LiveModeDeviceService;
import com.renreria.cdlcore.RawPoint;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class LiveModeActivity extends BaseActivity implements View.OnClickListener, WSEventListener,BleDeviceScannerCallback,
        Offline_Images_Callback,
        IBleUsbDataReturnInterface {

    /**
     * Static, so it is shared by all instances in the process; onResume reads it from the
     * "camerastate" preferences and onPause writes it back.
     */
    private static String imageStoragePath;

    TextView clipboard_battery;
    ImageView closemilestone;
    ImageView closetag;
    Dialog conversion_dialog;
    TextView count_attached;
    SharedPreferences.Editor editor;
    ImageView hidecircle;
    ImageView hideheight;
    ImageView hideweight;
    int i;
    ImageView imgModifyPrescription;
    private LiveModeDeviceService liveModeDeviceService;
    LinearLayout llfontsize;
    LinearLayout llfontsize2;
    ClipboardPatientModel local_model;
    RelativeLayout rlinkpath;
    /**
     * When non-null at pause, its path becomes imageStoragePath and is persisted.
     */
    private File tempImageHolder;
    RecyclerView top_appoint;
    ImageView undo;
    ArrayList<ClipboardPatientModel> patientListTop=new ArrayList<>();
    int file_id=0;
    boolean is_modify=false;
    String current_folder_id="";
    String opdmode="OPD";
    int hideloader=0;
    /**
     * Handed to AppGlobals.saved_strokes2 on every pause and cleared after an offline save.
     */
    ArrayList<RawPoint[]> saved_strokes=new ArrayList<>();
    /**
     * Raw stroke JSON sent as "raw_string" and written into the save record; reset to empty after
     * an offline save.
     */
    String global_json="";
    /**
     * "yes" makes set_scheduler read the clip schedule key and pass alarm type 1 instead of 0.
     */
    String flag_clip_upload="";
    boolean flag_bookmarked=false;
    boolean flag_set_health_tip=false;
    /**
     * onPause assigns it the same list object as patientListTop, not a copy, so later changes to
     * that list show here too.
     */
    ArrayList<ClipboardPatientModel> patientListTopbackup=new ArrayList<>();
    String time_stamp_for_audio="";

    private RelativeLayout mImageView;
    private Handler mHandler = new Handler();
    /**
     * Layout sizes in pixels, changed in steps of 10 by change_dimension.
     */
    int defaultwidth=250,defaultheight=250;
    /**
     * Chooses which dimension each timer tick changes; any value not matched leaves the view
     * untouched.
     */
    String change_flag="";
    /**
     * Set only after onPause writes the backup; onResume restores once when this is true and
     * clip_backpressed is 1, then clears it.
     */
    boolean resume_backup=false;
    /**
     * page is saved into backup_offset on pause and restored from it on resume; backup_pos indexes
     * the backup list during restore.
     */
    int page=0,backup_pos=0,backup_offset=0;
    /**
     * "SmartPen" makes both lifecycle methods skip all backup, restore and battery logic.
     */
    String permission_for="";
    ArrayList<SchedularModel> schedule_list=new ArrayList<>();




    @Override
    protected void onResume()
    {
        super.onResume();
        if (!permission_for.equalsIgnoreCase("SmartPen"))
        {
            // An empty string is the default when no path was ever stored.
            imageStoragePath = getSharedPreferences("camerastate", Context.MODE_PRIVATE).getString("path", "");
            try {
                AppGlobals.pre_saving=false;
                // Restores only a backup made by this instance's own onPause, because
                // resume_backup is an instance field.
                if (AppGlobals.clip_backpressed == 1 && resume_backup) {
                    AppGlobals.pre_saving=false;
                    setInfo(local_model, "");

                    if(patientListTopbackup.size()>0) {
                        top_appoint.setVisibility(View.VISIBLE);
                        // Scrolls only if the entry at backup_pos is marked selected "yes"; an
                        // out-of-range index throws into the catch below, skipping the rest of the
                        // restore.
                        if (patientListTopbackup.get(backup_pos).getSelected_appoint().equalsIgnoreCase("yes"))
                            top_appoint.scrollToPosition(backup_pos);
                    }

                    page=backup_offset;
                    resume_backup = false;
                    // Reloads the snapshot that onPause wrote to the app's private files
                    // directory.
                    imgModifyPrescription.setImageURI(Uri.parse(new File(getFilesDir(), "prescription_backup.png").getPath()));
                    // Marking the clipboard as written again makes the next pause take a fresh
                    // backup.
                    AppGlobals.clipboard_written = true;
                    hideloader = 0;
                }
            }catch (Exception e){e.printStackTrace();}
            try {
                // Failures here, such as an unbound view, are ignored so the resume continues.
                clipboard_battery.setText("" + AppGlobals.clip_battery + " %");
            }catch (Exception e){

            }

        }
        // Refreshed on every resume, including SmartPen mode, before any upload that uses it.
        transferUtility=Util.getTransferUtility(this);

    }

    @Override
    protected void onPause()
    {
        if (!permission_for.equalsIgnoreCase("SmartPen")) {

            if (tempImageHolder != null) {
                imageStoragePath = tempImageHolder.getPath();
                SharedPreferences.Editor editor = getSharedPreferences("camerastate", Context.MODE_PRIVATE).edit();
                editor.putString("path", imageStoragePath);
                editor.apply();
            }

            try {
                AppGlobals.saved_strokes2 = saved_strokes;
            } catch (Exception e) {
            }

            // A value of 1 means keep the session by backing it up; any other value closes the
            // device notify, resets the flag to 0 and disables the live mode service.
            if (AppGlobals.clip_backpressed == 1) {
                try {
                    if (AppGlobals.clipboard_written) {
                        // Captures the ink layout at its current on-screen size; a zero width or
                        // height makes createBitmap throw, and the catch skips the backup.
                        Bitmap bitmapOriginal = Bitmap.createBitmap(rlinkpath.getWidth(), rlinkpath.getHeight(),
                                Bitmap.Config.ARGB_8888);

                        Canvas canvas = new Canvas(bitmapOriginal);
                        rlinkpath.draw(canvas);

                        patientListTopbackup=patientListTop;
                        backup_offset=page;
                        // Overwrites the previous backup; onResume reads the same file name.
                        File sourceFile=new File(getFilesDir(), "prescription_backup.png");
                        FileOutputStream out = new FileOutputStream(sourceFile);
                        bitmapOriginal.compress(Bitmap.CompressFormat.PNG, 100, out);
                        resume_backup = true;
                        Util.closeDeviceNotify();
                        AppGlobals.backup_bitmap = bitmapOriginal;
                        AppGlobals.close_flag = 1;
                        // The global model replaces local_model so that onResume's setInfo shows
                        // the patient who was active at pause.
                        local_model = AppGlobals.getClipGlobalmodel();


                        // Patient details are persisted only when a non-empty folder id exists,
                        // with flag_backup "1" marking that a backup is present.
                        if (local_model.getFolder_id() != null && !local_model.getFolder_id().equalsIgnoreCase("")) {
                            SharedPreferences.Editor editor = getSharedPreferences("backup_pres", Context.MODE_PRIVATE).edit();
                            editor.putString("folder_id", local_model.getFolder_id());
                            editor.putString("patient_id", local_model.getPatient_id());
                            editor.putString("mobile", local_model.getPatient_mobile());
                            editor.putString("name", local_model.getName());
                            editor.putString("appointment_id", local_model.getAppointment_id());
                            editor.putString("age", local_model.getAge());
                            editor.putString("gender", local_model.getGender());
                            editor.putString("uhid", local_model.getUhid());
                            editor.putString("status", local_model.getStatus());
                            editor.putString("flag_backup", "1");
                            editor.apply();
                        }
                        // Resets the ink view only after the snapshot above, so the drawing is
                        // captured before it is cleared.
                        initializeInkView();
                    }

                    // Cancels the pending upload tracked by observer.
                    int id = observer.getId();
                    transferUtility.cancel(id);
                }catch (Exception e){e.printStackTrace();}
            } else {
                try {
                    Util.closeDeviceNotify();
                    AppGlobals.clip_backpressed = 0;
                    liveModeDeviceService.disable();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Blocks new_save_prescription while paused; onResume sets it back to false.
            AppGlobals.pre_saving=true;
            stopRepeatingTask();
        }

        super.onPause();

    }

    /**
     * Runs the checker at once; it then re-posts itself every 100 ms until stopRepeatingTask
     * removes it.
     */
    void startRepeatingTask() {
        mStatusChecker.run();
    }

    void stopRepeatingTask() {
        mHandler.removeCallbacks(mStatusChecker);
    }

    /**
     * The finally block re-posts the task even when change_dimension throws, so the loop only ends
     * through removeCallbacks.
     */
    Runnable mStatusChecker = new Runnable() {
        @Override
        public void run() {
            try {
                change_dimension();
            } finally {
                mHandler.postDelayed(mStatusChecker,100);
            }
        }
    };


    /**
     * Each tick moves one dimension by 10, for example with "width_inc" starting from 250, three
     * ticks (300 ms) give a width of 280. Decrements only run while the value is above 0.
     */
    private void change_dimension() {
        try {
            if (change_flag.equalsIgnoreCase("width_inc")) {
                defaultwidth = defaultwidth + 10;
                RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
                layout.width = defaultwidth;
                mImageView.setLayoutParams(layout);

            } else if (change_flag.equalsIgnoreCase("width_dec")) {
                if (defaultwidth > 0) {
                    defaultwidth = defaultwidth - 10;
                    RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
                    layout.width = defaultwidth;
                    mImageView.setLayoutParams(layout);
                }
            } else if (change_flag.equalsIgnoreCase("height_inc")) {
                defaultheight = defaultheight + 10;
                RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
                layout.height = defaultheight;
                mImageView.setLayoutParams(layout);


            } else if (change_flag.equalsIgnoreCase("height_dec")) {
                if (defaultheight > 0) {
                    defaultheight = defaultheight - 10;
                    RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
                    layout.height = defaultheight;
                    mImageView.setLayoutParams(layout);
                }

            } else if (change_flag.equalsIgnoreCase("alpha_plus")) {

                if (defaultheight > 0) {
                    defaultheight = defaultheight - 10;
                    RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
                    layout.height = defaultheight;
                    mImageView.setLayoutParams(layout);
                }
            }
        }catch (Exception e){
            AppGlobals.logger.error(""+Log.getStackTraceString(e),this);
            e.printStackTrace();
        }
    }

    /**
     * Used as a local name again inside save_barcode_prescription, which shadows this field there.
     */
    File file;
    /**
     * Only "new" lets new_save_prescription capture and save; with the default "old" the call does
     * nothing.
     */
    String mode_type="old";

    /**
     * Captures the ink layout as a PNG, Base64-encodes it, and passes it to
     * save_barcode_prescription, unless a save is already in progress.
     */
    public void new_save_prescription(){
        try {
            if (!AppGlobals.pre_saving) {
                if (mode_type.equalsIgnoreCase("new")) {

                    // Hides the overlay controls first so they do not appear in the captured
                    // image.
                    hidecircle.setVisibility(View.GONE);
                    hideheight.setVisibility(View.GONE);
                    hideweight.setVisibility(View.GONE);
                    closemilestone.setVisibility(View.GONE);
                    closetag.setVisibility(View.GONE);
                    llfontsize.setVisibility(View.GONE);
                    llfontsize2.setVisibility(View.GONE);
                    undo.setVisibility(View.GONE);


                    Bitmap bitmapOriginal = Bitmap.createBitmap(rlinkpath.getWidth(), rlinkpath.getHeight(),
                            Bitmap.Config.ARGB_8888);

                    Canvas canvas = new Canvas(bitmapOriginal);
                    rlinkpath.draw(canvas);
                    // Set before encoding and sending, so a second call returns early until an
                    // offline save or the next resume clears it.
                    AppGlobals.pre_saving=true;
                    ByteArrayOutputStream stream_img = new ByteArrayOutputStream();
                    bitmapOriginal.compress(Bitmap.CompressFormat.PNG, 100, stream_img);
                    String images_base = Base64.encodeToString(stream_img.toByteArray(), Base64.DEFAULT);
                    save_barcode_prescription(images_base);
                }
            }
        }catch (Exception e){
            AppGlobals.logger.error(""+Log.getStackTraceString(e),this);
            e.printStackTrace();
        }
    }

    /**
     * Barcode sent with the save and placed first in the offline record.
     */
    String current_barcode="";
    /**
     * When true, the earlier attachments in attachmentss are kept and new URLs are appended to
     * them.
     */
    boolean flag_advance_modify=false;
    String attachmentss="";
    String offline_data="";
    /**
     * URLs attached in this session; cleared after an offline save.
     */
    ArrayList<String> advance_attach_url=new ArrayList<>();
    /**
     * Builds the save command and writes a delimited record before choosing the offline or network
     * path; the record is written on both paths.
     */
    public void save_barcode_prescription(String base64) {
        try {
            String attachment_url = "";

            Cmd cmd = new CMD_save_barcode_prescription();


            // Joins the URLs with " , ", so ["a","b"] gives "a , b".
            if (advance_attach_url.size() > 0) {

                for (int j = 0; j < advance_attach_url.size(); j++) {
                    if (j == 0)
                        attachment_url = advance_attach_url.get(0);
                    else
                        attachment_url = attachment_url + " , " + advance_attach_url.get(j);
                }

                // When modifying, existing attachments lead, joined with ",", so "x" plus "a , b"
                // gives "x,a , b". If attachmentss is empty, no "attachment_urls" key is added.
                if(flag_advance_modify) {
                    if (!attachmentss.equalsIgnoreCase(""))
                        cmd.addData("attachment_urls", attachmentss + "," + attachment_url);
                }else{
                    cmd.addData("attachment_urls", attachment_url);
                }

            } else {
                if(flag_advance_modify) {
                    if (!attachmentss.equalsIgnoreCase(""))
                        cmd.addData("attachment_urls", attachmentss);
                }else {
                    cmd.addData("attachment_urls", "");
                }
            }

            // The fields are barcode, JSON, image, attachments, mode, file id and offline data,
            // joined by "xsaperatorx" in that fixed order, which any reader must split in the same
            // order.
            writeToFileAdvance(current_barcode + "xsaperatorx" + global_json + "xsaperatorx" + base64 + "xsaperatorx" + attachment_url + "xsaperatorx" + opdmode + "xsaperatorx" + file_id+ "xsaperatorx" +offline_data);


            cmd.addData("barcode", current_barcode);
            cmd.addData("raw_string", global_json);
            cmd.addData("base64", base64);
            cmd.addData("mode", opdmode);
            cmd.addData("bookmarked", flag_bookmarked);
            cmd.addData("set_health_tip", flag_set_health_tip);
            cmd.addData("time_stamp", time_stamp_for_audio);
            // The stored file_id is sent only when modifying; otherwise 0 is sent.
            if (is_modify)
                cmd.addData("file_id", file_id);
            else
                cmd.addData("file_id", 0);

            // Offline saves reset session state here. Online saves only post the command, and the
            // reply reaches this activity through its WSEventListener role, so nothing is reset on
            // that path.
            if (AppGlobals.clip_flag.equalsIgnoreCase("offline")) {

                global_json = "";
                saved_strokes.clear();
                is_modify = false;
                file_id = 0;
                try {
                    if (conversion_dialog != null)
                        conversion_dialog.dismiss();
                } catch (Exception e) {

                }

                advance_attach_url.clear();
                try {
                    advance_attach_url.clear();
                    count_attached.setVisibility(View.GONE);
                    count_attached.setText("00");
                } catch (Exception e) {

                }

                try {

                    // Temporary recordings are renamed to the folder id when one is set, else to the audio time stamp
                    String time_stamp=time_stamp_for_audio;
                    // For example, "temp_1.mp3" with folder id 42 becomes "42_1.mp3"; every
                    // occurrence of "temp" in the name is replaced.
                    if (!current_folder_id.equalsIgnoreCase("") && !current_folder_id.equalsIgnoreCase("0"))
                        time_stamp = current_folder_id;

                    // Recordings live in a directory named after the app string under external
                    // storage, created if missing.
                    String path = Environment.getExternalStorageDirectory().getPath();
                    File file = new File(path, File.separator + getResources().getString(R.string.app_name) + File.separator + "recorded_files");

                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    File testDirectory = new File(file.getAbsolutePath());
                    File[] files = testDirectory.listFiles();

                    if (files != null) {
                        for (int i = 0; i < files.length; i++) {

                            if (files[i].getName().contains("temp")) {
                                File from = new File(file.getAbsolutePath(), files[i].getName());
                                File to = new File(file.getAbsolutePath(), files[i].getName().replace("temp", time_stamp));
                                from.renameTo(to);
                            }
                        }
                    }

                } catch (Exception e) {

                }

                // Clears the drawing only after the record was written and the recordings were
                // renamed.
                initializeInkView();
                Toast.makeText(LiveModeActivity.this, "Prescription Saved Offline", Toast.LENGTH_SHORT).show();
                AppGlobals.pre_saving = false;
            } else {
                // Sends the command's JSON as a POST through the shared WSInteraction instance,
                // with this activity as listener.
                WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, LiveModeActivity.this);
                interaction.execute();
            }

        }catch (Exception e){
            AppGlobals.logger.error(""+Log.getStackTraceString(e),this);
            e.printStackTrace();
        }
    }

    /**
     * Upload handle that onPause cancels by id.
     */
    TransferObserver observer;
    TransferUtility transferUtility ;
    AlarmReceiver alarm = new AlarmReceiver();
    private AlarmManager alarmMgr;

    /**
     * Deletes every file in the recordings directory whose name contains "temp"; the offline save
     * renames these files instead. Errors are ignored.
     */
    private void clear_temp_audio() {
        try
        {
            String path = Environment.getExternalStorageDirectory().getPath();
            File file = new File(path, File.separator + getResources().getString(R.string.app_name) + File.separator + "recorded_files");

            if (!file.exists()) {
                file.mkdirs();
            }

            File testDirectory = new File(file.getAbsolutePath());
            File[] files = testDirectory.listFiles();

            if (files != null) {
                for (int i = 0; i < files.length; i++) {

                    if (files[i].getName().contains("temp")) {
                        files[i].delete();
                    }
                }
            }
        }catch (Exception e)
        {

        }

    }

    /**
     * Rebuilds schedule_list from stored schedule strings and sets an alarm for each slot whose
     * "alarm<n>" flag is "yes".
     */
    public void set_scheduler() {
        try {
            schedule_list.clear();
            SharedPreferences alarm_pref = this.getSharedPreferences("assignpen", MODE_PRIVATE);

            String alarm_time="";


            // Clip uploads keep their schedules under a separate key.
            if(flag_clip_upload.equalsIgnoreCase("yes"))
                alarm_time=alarm_pref.getString("saved_schedules_clip","");
            else
                alarm_time=alarm_pref.getString("saved_schedules","");

            SharedPreferences.Editor alarm_editor = getSharedPreferences("assignpen", MODE_PRIVATE).edit();
            alarm_editor.commit();

            if (!alarm_time.equalsIgnoreCase("")) {
                alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                String next_alarm = "";

                // next_alarm stays empty when no AlarmManager is available.
                if (alarmMgr != null)
                    next_alarm = String.valueOf(alarmMgr.getNextAlarmClock().getTriggerTime());
                else
                    next_alarm = "";

                // The list is filled only when the next trigger time equals this fixed value;
                // otherwise it stays empty after the clear and no alarm is set.
                if (next_alarm.equalsIgnoreCase("1545417000000")) {

                    // Schedules are saved as "hour:minute:AM/PM", comma-separated
                    if (alarm_time.contains(",")) {
                        // For example, "9:30:AM,3:15:PM" yields two models, (9, 30, AM) and (3,
                        // 15, PM).
                        String hours_min[] = alarm_time.split(",");
                        for (int i = 0; i < hours_min.length; i++) {
                            String local[] = hours_min[i].split(":");
                            SchedularModel model = new SchedularModel();
                            model.setSaved("yes");
                            model.setHour(local[0]);
                            model.setMinite(local[1]);
                            model.setAmpm(local[2]);
                            schedule_list.add(model);

                        }
                    } else {
                        if (alarm_time.contains(":")) {
                            // A single entry without a comma must still have three ":"-separated
                            // parts.
                            String hours_min[] = alarm_time.split(":");
                            SchedularModel model = new SchedularModel();
                            model.setSaved("yes");
                            model.setHour(hours_min[0]);
                            model.setMinite(hours_min[1]);
                            model.setAmpm(hours_min[2]);
                            schedule_list.add(model);
                        }
                    }

                }

                for (int v = 0; v < schedule_list.size(); v++) {
                    int hour=-1,min=-1;
                    // Any value other than "AM" adds 12, so "3:15:PM" gives hour 15 and minute 15.
                    if (schedule_list.get(v).getAmpm().equalsIgnoreCase("AM")) {
                        hour= Integer.parseInt(schedule_list.get(v).getHour());
                    } else {

                        hour= Integer.parseInt(schedule_list.get(v).getHour())+12;
                    }
                    min= Integer.parseInt(schedule_list.get(v).getMinite());

                    // Alarm slots are numbered from 1, matching the "alarm1", "alarm2" preference
                    // keys.
                    int c = v+1;
                    SharedPreferences alarm_set_or_not_pref = this.getSharedPreferences("assignpen", MODE_PRIVATE);
                    String alarm_set_or_not="";

                    alarm_set_or_not = alarm_set_or_not_pref.getString("alarm"+c,"");
                    if(alarm_set_or_not.equalsIgnoreCase("yes"))
                    {
                        // The last argument is 1 for clip-upload schedules and 0 otherwise.
                        if(flag_clip_upload.equalsIgnoreCase("yes"))
                            alarm.setAlarm(this,""+hour,String.valueOf(min),c,1);
                        else
                            alarm.setAlarm(this,""+hour,String.valueOf(min),c,0);
                    }
                }

            }
        }catch (Exception e)
        {
            AppGlobals.logger.error(""+Log.getStackTraceString(e),this);
            e.printStackTrace();
        }
    }

}
