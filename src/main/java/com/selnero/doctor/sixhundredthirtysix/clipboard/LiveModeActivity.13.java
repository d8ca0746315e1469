/*
 * Lets a user pick locally saved prescription images and upload them to S3, either one file at a
 * time or as a batch, behind a progress dialog with a cancel button. upload_alert builds the
 * picker dialog and sets recyclerdialog, then calls setdialoglist, which fills listdialog from a
 * storage folder chosen by permission_for. The adapter reports ticks through selectedlist, and the
 * buttons pass path lists to uploadData. beginUpload sends the single current image and posts a
 * 5-second timeout that resets the capture state if the dialog is still open. Both upload paths
 * share observer, transferUtility, dialogs, fileName and the size fields, and each transfer
 * reports to an UploadListener.
 */
package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.BaseActivity;
import com.selnero.doctor.sixhundredthirtysix.adapters.LocalPrescriptionAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardTagsModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.LocalPrescriptionModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.MultipleFilesModel;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.smart.pen.core.services.BleDeviceScannerCallback;
import com.smart.pen.core.services.Offline_Images_Callback;
import com.ugee.pentabletinterfacelibrary.IBleUsbDataReturnInterface;
import com.renreria.cdlcore.RawPoint;
import java.io.File;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Random;

/**
 * Screen state for live capture and prescription upload. Most fields are package-private and are
 * shared between the dialog builders, the upload methods and the callbacks they register.
 */
public class LiveModeActivity extends BaseActivity implements WSEventListener, BleDeviceScannerCallback, Offline_Images_Callback, IBleUsbDataReturnInterface, View.OnClickListener {

    // UI elements
    TextView head, percentcount;

    // Variables
    boolean is_history = false;
    /**
     * When true, beginUpload uploads an edited file, modifypath or offline_to_online_modify_path,
     * instead of the fresh capture. The upload timeout sets it back to false.
     */
    boolean is_modify = false;
    /**
     * Source path that beginUpload uses when is_modify and is_history are both true.
     */
    String offline_to_online_modify_path = "";
    /**
     * Holds either "disabled" or "enabled". taggingdialog flips it and saves it under the key
     * "tagging" in the preferences file "tagging".
     */
    String taggings = "disabled";
    SharedPreferences.Editor editor;
    int i;
    /**
     * Both cancel buttons set this to true. beginUpload and uploadData set it back to false before
     * they start a new transfer.
     */
    boolean flag_stop_uploading = false;
    /**
     * When true, uploadData builds its progress dialog but does not show it, so a batch can run
     * without blocking the screen.
     */
    boolean flag_auto_upload = false;
    /**
     * The upload timeout clears this list.
     */
    ArrayList<String> advance_attach_url = new ArrayList<>();
    /**
     * buildLabel relies on this order: the label whose view id is n selects tagslist entry n - 1.
     */
    ArrayList<ClipboardTagsModel> tagslist = new ArrayList<ClipboardTagsModel>();
    // Views
    RecyclerView recycler;
    private RelativeLayout clear;
    ImageView cancel;

    // Upload
    private Handler mHandler = new Handler();
    /**
     * Size of the file being checked, in decimal megabytes (bytes × 0.000001). For example,
     * 3,500,000 bytes gives 3.5.
     */
    double filesize;


    /**
     * txt_id counts the labels built so far and becomes the next label's view id, so the first
     * label gets id 1. The upload timeout sets file_id back to 0.
     */
    int txt_id = 0, file_id = 0;

    /**
     * The upload timeout dismisses this dialog when it is open and ignores any error from doing
     * so.
     */
    Dialog conversion_dialog;
    /**
     * Converts density-independent pixels with the display metrics. At density 2.0, 16 dp becomes
     * 32 px.
     */
    private float dpToPx(float dp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        return px;
    }

    /**
     * Builds one clickable tag chip. The view id comes from the running txt_id counter, so labels
     * must be created in the same order as tagslist, with txt_id starting at 0, or a click selects
     * the wrong tag.
     */
    private TextView buildLabel(String s) {
        txt_id = txt_id + 1;
        // Sets the dimension of the button in pixel
        android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
                android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(5, 5, 5, 5);
        TextView text = new TextView(this);
        text.setText(s);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        text.setPadding(dpToPx(16),dpToPx(8),dpToPx(16),dpToPx(8));
        text.setBackgroundResource(R.drawable.label_bg);
        text.setId(txt_id);
        text.setLayoutParams(params);
        // The label_bg background is cast to GradientDrawable, so only its border stroke is
        // changed. The fill stays as the resource defines it.
        GradientDrawable gradientDrawable = (GradientDrawable) text.getBackground().getCurrent();
        Random rnd = new Random();
        // The color is fully opaque (alpha 255), and each RGB channel is a random value from 0 to
        // 255, so neighbouring chips usually get different border colors.
        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
        gradientDrawable.setStroke(1, color);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is 1-based and the list is 0-based. For example, the third label built
                // has id 3 and selects tagslist.get(2).
                setTags(tagslist.get(text.getId() - 1));
            }
        });
        return text;
    }


    /**
     * Timeout task that beginUpload posts. Each new beginUpload removes the previous one first, so
     * at most one timeout from this method is pending.
     */
    Runnable progress_runnable;




    /**
     * Rebuilds listdialog from the files in the prescription folder and attaches a fresh
     * LocalPrescriptionAdapter in mode 0 to recyclerdialog. recyclerdialog and description_dialog2
     * must already exist, which upload_alert ensures by setting them before the call. Any error is
     * logged rather than thrown.
     */
    public void setdialoglist() {
        try {
            listdialog.clear();
            filesdialog = null;
            String root;
            // The folder depends on the device type. SmartPen with clipboard type "UGEE" uses
            // "Clipboard", other SmartPen types use "SmartPen", and everything else uses
            // "prescription_renreria". All of them sit under the app-name folder on external storage.
            if (permission_for.equalsIgnoreCase("SmartPen")) {
                if (permission_for_clipboard.equalsIgnoreCase("UGEE")) {
                    root = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "Clipboard" + File.separator;
                } else {
                    root = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "SmartPen" + File.separator;
                }
            } else {
                root = Environment.getExternalStoragePublicDirectory(File.separator + getResources().getString(R.string.app_name) + File.separator + "myscript" + File.separator) + "";
                root = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "prescription_renreria" + File.separator;
            }
            File f = new File(root);
            if (!f.exists()) {//noinspection ResultOfMethodCallIgnored
                f.mkdirs();
            }
            // listFiles returns null when the path is not a readable directory, and the null check
            // below covers that case. filesdialog keeps this listing so upload_alert can test
            // whether it is empty.
            filesdialog = f.listFiles();
            try {
                if (filesdialog != null) {
                    for (int i = 0; i < filesdialog.length; i++) {
                        LocalPrescriptionModel model = new LocalPrescriptionModel();
                        model.setSelected(false);
                        model.setPath(filesdialog[i].getPath());
                        listdialog.add(model);
                    }
                }
            } catch (Exception ignored) {
               }
            // When the folder has no files, the picker dialog is dismissed so an empty list is not
            // left on screen.
            if (listdialog.size() == 0) {
                description_dialog2.dismiss();
            }
            // The display order is the reverse of the order listFiles returned.
            Collections.reverse(listdialog);
            // The models were just rebuilt, so any earlier selection is dropped and selection
            // starts empty for the new list.
            selected_list.clear();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(LiveModeActivity.this, LinearLayoutManager.HORIZONTAL, false);
            recyclerdialog.setLayoutManager(linearLayoutManager);
            LocalPrescriptionAdapter webHookDetailsAdapter = new LocalPrescriptionAdapter(LiveModeActivity.this, listdialog, 0);
            recyclerdialog.setAdapter(webHookDetailsAdapter);
        } catch (Exception e1) {
            // Failures are sent to AppGlobals.logger with the full stack trace, and the stack
            // trace is also printed.
            AppGlobals.logger.error("" + Log.getStackTraceString(e1), LiveModeActivity.this);
            e1.printStackTrace();
        }
    }



    /*  Tagging */

    public void taggingdialog() {
        // Asks for confirmation before switching tagging on or off. The dialog text matches the
        // current state, and setCancelable(false) means only the Yes or No card can close it.
        final Dialog close_dialog = new Dialog(LiveModeActivity.this);
        close_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        close_dialog.setContentView(R.layout.close_clipboard_dialog);
        close_dialog.setCancelable(false);
        CardView yes = (CardView) close_dialog.findViewById(R.id.crdyes);
        CardView no = (CardView) close_dialog.findViewById(R.id.crdNo);
        TextView head = (TextView) close_dialog.findViewById(R.id.head);
        TextView subhead = (TextView) close_dialog.findViewById(R.id.subhead);

        if (taggings.equalsIgnoreCase("disabled")) {
            head.setText(getString(R.string.enable_tagging));
            subhead.setText(getString(R.string.sure_enable_tagging));
        } else {
            head.setText(getString(R.string.disable_tagging));
            subhead.setText(getString(R.string.sure_disable_tagging));
        }
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close_dialog.dismiss();
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Flips the state and saves it with commit, which writes synchronously, so the new
                // value is stored before the dialog closes.
                if (taggings.equalsIgnoreCase("disabled")) {
                    taggings = "enabled";
                    SharedPreferences pref = getSharedPreferences("tagging", 0);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("tagging", taggings);
                    editor.commit();
                } else {
                    taggings = "disabled";
                    SharedPreferences pref = getSharedPreferences("tagging", 0);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("tagging", taggings);
                    editor.commit();
                }
                close_dialog.dismiss();
            }
        });
        close_dialog.show();
        Window window = close_dialog.getWindow();
        // A transparent window background lets the layout's own card shape show. The width is set
        // to match the parent after show so that it takes effect.
        close_dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        close_dialog.getWindow().setLayout(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /* Tagging ends here */

    Dialog dialogs, description_dialog2;


   /**
    * Observer of the most recently started transfer. The cancel buttons and the timeout cancel by
    * its id.
    */
   TransferObserver observer;



    /*   Upload alert starts here...    */

    Dialog  clipboard_mode_dialog;
    /**
     * Builds the upload picker with three actions: upload selected, upload all, and upload the
     * offline "offlinemyscript" queue. The offline file count is read once here and shown in
     * advancecount before setdialoglist fills the list.
     */
    public void upload_alert() {
        clipboard_mode_dialog = null;
        description_dialog2 = new Dialog(LiveModeActivity.this);
        description_dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        description_dialog2.setContentView(R.layout.local_pres);
        description_dialog2.setCancelable(true);
        RecyclerView recycler = (RecyclerView) description_dialog2.findViewById(R.id.recycler);
        recyclerdialog = recycler;
        TextView uploadSelected=(TextView) description_dialog2.findViewById(R.id.upload);
        TextView uploadAll=(TextView) description_dialog2.findViewById(R.id.uploadAll);
        TextView uploadalladvance=(TextView) description_dialog2.findViewById(R.id.uploadAlladvance);
        advancecount=(TextView) description_dialog2.findViewById(R.id.advancecount);

        TextView nopres=(TextView) description_dialog2.findViewById(R.id.no_pres);
        File f1 = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "offlinemyscript" + File.separator);
        if (!f1.exists()) {//noinspection ResultOfMethodCallIgnored
            f1.mkdirs();
        }
        File[] files=f1.listFiles();
        // The count is padded to two digits. Seven files shows "07", and twelve shows "12".
        if(files.length<10){
            advancecount.setText("0"+files.length);
        }else{
            advancecount.setText(""+files.length);
        }
        setdialoglist();


        // files was captured when the dialog was built, so this button only acts if the offline
        // folder had files at that moment. It shows a progress dialog, marks the batch as an
        // advance upload, and hands over to upload_offline_recursive.
        uploadalladvance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (files.length>0) {
                    Util.showProDialog(LiveModeActivity.this);
                    flag_clip_adv_upload=true;
                    upload_offline_recursive();
                }
            }
        });
        // Collects the paths of the ticked models and starts a batch upload. With nothing ticked,
        // it only shows a toast and keeps the dialog open.
        uploadSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected_list.size()>0){

                    ArrayList<String>pathList=new ArrayList<>();
                    for (int i=0;i<selected_list.size();i++){
                        pathList.add(selected_list.get(i).getPath());
                    }
                    uploadData(pathList);
                    offlineupload=1;
                    description_dialog2.dismiss();

                }else{
                    Toast.makeText(LiveModeActivity.this,""+getString(R.string.select_least_1_pres),Toast.LENGTH_SHORT).show();
                }
            }

        });


        // setdialoglist reversed listdialog for display. Reversing the paths again uploads them in
        // the order listFiles originally returned.
        uploadAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listdialog.size()>0){
                    ArrayList<String>pathList=new ArrayList<>();
                    for (int i=0;i<listdialog.size();i++){
                        pathList.add(listdialog.get(i).getPath());
                    }
                    Collections.reverse(pathList);
                    uploadData(pathList);
                    offlineupload=1;
                    description_dialog2.dismiss();
                }
            }

        });


        // The dialog is shown only if either folder has files. When only the offline queue has
        // files, the no-prescription notice is shown above the empty list.
        if(filesdialog.length==0 && files.length==0){
            Toast.makeText(LiveModeActivity.this,""+getString(R.string.no_local_pres),Toast.LENGTH_SHORT).show();
        }else{
            if(filesdialog.length==0){
                nopres.setVisibility(View.VISIBLE);
            }
            description_dialog2.show();
        }
        // Window styling is applied whether or not the dialog was shown.
        Window window = description_dialog2.getWindow();
        description_dialog2.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        description_dialog2.getWindow().setLayout(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Set to 1 when the picker starts an upload through either the selected or the all button.
     */
    int offlineupload=0;
    /**
     * Dismisses the picker and then regenerates the offline preview. If description_dialog2 was
     * never created, the exception is swallowed and the preview is not regenerated.
     */
    public void closeDialog(){
        try{
            description_dialog2.dismiss();
            generateofflinepreview();
        }catch (Exception e){}

    }
    /**
     * Models the user has ticked in the picker. setdialoglist empties it whenever the list is
     * rebuilt.
     */
    ArrayList<LocalPrescriptionModel> selected_list=new ArrayList();
    /**
     * Merges the adapter's selection states into selected_list. Selected models are added once,
     * using the contains check, and unselected ones are removed. For example, an update with A
     * ticked and B unticked leaves A present once and B absent.
     */
    public void selectedlist(ArrayList<LocalPrescriptionModel>update) {
        for (int i = 0; i < update.size(); i++) {
            if (update.get(i).isSelected()) {
                if (!selected_list.contains(update.get(i))) {
                    selected_list.add(update.get(i));
                }

            } else {
                if (selected_list.size() > 0) {
                    selected_list.remove(update.get(i));
                }

            }
        }
    }

    String fileName;
    String modifypath;
    int multipleFIlesCount = 0;

    String Originalfilename;
    int onlinefileflag = 0;
    TransferUtility transferUtility;

/* ------------------------------------------- UPLOADING SINGLE IMAGE STARTS HERE ------------------------------------------------------------------------ */

    boolean singleflag = false;

    /**
     * Uploads the single current prescription. It sets singleflag so the 5-second timeout can act,
     * chooses the source file, and accepts only non-empty files up to 25 MB. It then shows a
     * progress dialog, gives the file a unique name, and starts the S3 transfer.
     */
    private void beginUpload() {
        mHandler.removeCallbacks(progress_runnable);
        singleflag = true;
        Originalfilename = null;
        onlinefileflag = 1;

        String filepath = null;

        // Source priority is: edited offline file when modifying from history, otherwise
        // modifypath when modifying, otherwise the fixed SmartPen PNG at the storage root,
        // otherwise current_file.
        if (is_modify) {
            if (is_history){
                filepath = offline_to_online_modify_path;
            }else{
                filepath = modifypath;
            }

        } else {
            if (permission_for.equalsIgnoreCase("SmartPen")) {
                filepath = Environment.getExternalStorageDirectory() + "/prescription_SmartPen.png";
            } else {
                filepath = current_file.getPath();
            }
        }

        file = new File(filepath);

        flag_stop_uploading = false;


        // A missing file has length 0, so the bytes > 0 test below rejects missing files as well
        // as empty ones.
        double bytes = getFolderSize(file);
        filesize = (bytes) * 0.000001;


        try {
            // For example, 30,000,000 bytes gives 30.0 MB, which fails this test and shows the
            // file-not-supported toast.
            if (filesize <= 25.0d && bytes > 0) {
                dialogs = new Dialog(LiveModeActivity.this);
                dialogs.setContentView(R.layout.progress_item);
                // set the custom dialog components - text, image and button
                dialogs.setCancelable(false);
                dialogs.setTitle("Uploading...");
                percentcount = (TextView) dialogs.findViewById(R.id.percentdd);
                RelativeLayout rlmain = (RelativeLayout) dialogs.findViewById(R.id.rlmain);
                RelativeLayout rlmain2 = (RelativeLayout) dialogs.findViewById(R.id.rlmain2);
                rlmain.setVisibility(View.GONE);
                rlmain2.setVisibility(View.VISIBLE);

                // if button is clicked, close the custom dialog
                ImageView cancel = (ImageView) dialogs.findViewById(R.id.cancel);
                cancel.setVisibility(View.VISIBLE);
                // Runs 5 seconds after the upload starts. If the progress dialog is still showing
                // and singleflag is still set, it cancels the transfer and treats it as a
                // connectivity failure. It then clears the strokes, JSON and attachments, resets
                // the ink view, moves any queued barcode forward, and reopens the clipboard mode
                // dialog.
                progress_runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Runs only when handler is activated and singleflag is true
                        if (dialogs != null) {
                            // uploadData sets singleflag to false, so a timeout that is still
                            // pending does nothing to a batch upload started afterwards.
                            if (dialogs.isShowing() && singleflag) {
                                try {
                                    dialogs.cancel();
                                    int id = observer.getId();
                                    transferUtility.cancel(id);
                                } catch (Exception e) {
                                }
                                try {
                                    Toast.makeText(LiveModeActivity.this, "" + "Internet Connectivity Issue", Toast.LENGTH_SHORT).show();
                                    global_json = "";
                                    saved_strokes.clear();
                                    is_modify = false;
                                    file_id = 0;
                                    try {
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
                                    initializeInkView();
                                    Toast.makeText(LiveModeActivity.this, "" + "Prescription Saved Offline", Toast.LENGTH_SHORT).show();
                                    // A queued new_barcode becomes the next patient and is then
                                    // cleared. With nothing queued, current_barcode is cleared
                                    // instead.
                                    if (new_barcode.equalsIgnoreCase("")) {
                                        current_barcode = "";
                                    } else {
                                        get_patient_detail_via_barcode(new_barcode);
                                        new_barcode = "";
                                    }
                                    AppGlobals.pre_saving = false;
                                    clipboard_mode_dialog(true,"");
                                } catch (Exception e) {
                                }

                            }

                        }
                    }
                };

                // Scheduled on the main-thread handler, so the runnable can touch views directly.
                mHandler.postDelayed(progress_runnable, 5000);
                // Cancel stops the current transfer by observer id and closes the dialog. It
                // clears fileName, resets the shared AppGlobals flags, and sets
                // flag_stop_uploading so that later steps can see the cancellation.
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            int id = observer.getId();
                            transferUtility.cancel(id);
                        } catch (Exception e) {
                        }
                        dialogs.cancel();
                        fileName = "";
                        AppGlobals.close_flag = 0;
                        AppGlobals.pre_saving = false;
                        flag_stop_uploading = true;
                    }
                });
                dialogs.show();

                // The last path segment is kept as the display name. For example,
                // "/storage/x/rx_1.png" becomes "rx_1.png".
                String fileNames[] = filepath.split("/");
                Originalfilename = fileNames[fileNames.length - 1];

                // The upload key is the timestamp in dd_MM_yyyy_HH_mm_ss format, an underscore, a
                // Math.random() value, a dot and the original extension. This keeps names distinct
                // when uploads happen in the same second.
                SimpleDateFormat sdf = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
                String currentDateandTime = sdf.format(new Date());
                String strNumber = String.valueOf(Math.random());
                String[] mime = file.getName().split("\\.");
                fileName = currentDateandTime + "_" + strNumber + "." + mime[mime.length - 1];
                if (fileName == null) {
                    Toast.makeText(LiveModeActivity.this, "Not Valid File", Toast.LENGTH_LONG).show();
                    return;
                }

                //  Amazon S3

                ObjectMetadata myObjectMetadata = new ObjectMetadata();
                // The generated name is also stored as user metadata "key", and a clone of the
                // metadata is passed to the upload.
                myObjectMetadata.addUserMetadata("key", fileName);
                System.out.println("Content type is========" + myObjectMetadata.getContentType());
                // TransferUtility starts the transfer asynchronously and returns straight away.
                // Progress and completion arrive through the UploadListener attached on the next
                // line.
                observer = transferUtility.upload("sample-uploads-bucket", fileName,
                        file, myObjectMetadata.clone());

                observer.setTransferListener(new UploadListener());

            } else {
                Toast.makeText(LiveModeActivity.this, "" + getString(R.string.file_not_supported), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e1) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e1), LiveModeActivity.this);
            e1.printStackTrace();
        }

    }

    /* ------------------------------------------- UPLOADING SINGLE IMAGE ENDS HERE ------------------------------------------------------------------------ */


    int failedcount=0,successcount=0;
    int total_size=0;
    int local=0;
    int position=0;

    /**
     * Uploads a list of files as a batch. It resets the counters, the stop flag and resultlist,
     * and clears singleflag so no single-upload timeout can fire. One transfer is started per
     * accepted file, and each accepted file gets an entry in resultlist.
     */
    public void uploadData(final ArrayList<String>stringlist) {
        successcount=0;
        flag_stop_uploading = false;
        failedcount=0;
        local=0;
        position=0;
        singleflag=false;
        Uri filePathss = null;
        ArrayList<MultipleFilesModel> SdcardPath = new ArrayList<MultipleFilesModel>();
        ArrayList<String> sdcardPath = new ArrayList<String>();
        flagMultiple = 1;
        resultlist.clear();

        // multipleFIlesCount starts at the list size and drops by one for each rejected file.
        // total_size keeps the original count. For example, with three files, one of them 30 MB,
        // total_size is 3, multipleFIlesCount is 2 and resultlist has 2 entries.
        multipleFIlesCount = stringlist.size();
        total_size = stringlist.size();
        if (dialogs != null) {
            dialogs = null;
        }
        dialogs = new Dialog(LiveModeActivity.this);
        dialogs.setContentView(R.layout.progress_item);
        dialogs.setCancelable(false);
        dialogs.setTitle("Uploading...");
        // In clipboard upload mode the dialog switches to its second layout, rlmain2.
        if(flag_clip_upload.equalsIgnoreCase("yes")){
            RelativeLayout rlmain = (RelativeLayout) dialogs.findViewById(R.id.rlmain);
            RelativeLayout rlmain2 = (RelativeLayout) dialogs.findViewById(R.id.rlmain2);
            rlmain.setVisibility(View.GONE);
            rlmain2.setVisibility(View.VISIBLE);
        }
        percentcount = (TextView) dialogs.findViewById(R.id.percentdd);

// if button is clicked, close the custom dialog
        ImageView cancel = (ImageView) dialogs.findViewById(R.id.cancel);
        cancel.setVisibility(View.VISIBLE);
        // The percentage text starts at "0 %" before any progress is reported.
        percentcount.setText("0"+" %");
        // In the batch cancel, dialogs.cancel() sits inside the try, so if observer is null the
        // dialog stays open but the flags are still reset.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int id = observer.getId();
                    transferUtility.cancel(id);
                    dialogs.cancel();
                } catch (Exception e) {
                }

                fileName = "";
                AppGlobals.close_flag = 0;
                AppGlobals.pre_saving = false;
                flag_stop_uploading = true;
            }
        });
        // Auto uploads run silently. The dialog exists so that percentcount still has a target.
        if(!flag_auto_upload) {
            dialogs.show();
        }
        try {
            for (int i = 0; i < stringlist.size(); i++) {
                // Each path is turned into a file Uri and resolved back through getPath, and the
                // resolved path is the one that gets uploaded.
                filePathss = Uri.fromFile(new File(stringlist.get(i)));
                MultipleFilesModel model = new MultipleFilesModel();

                String pathss = null;
                try {
                    pathss = getPath(filePathss);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                sdcardPath.add(i, pathss);
                model.sdcardPath = pathss;
                SdcardPath.add(model);

                filePath = SdcardPath.get(i).sdcardPath;

                file = new File(filePath);


                // get a file size
                double bytes = getFolderSize(file);


                // convert size to MB unit
                filesize = (bytes) * 0.000001;

                // Condition to check file size should be at most 25 MB
                if (filesize <= 25.0d && bytes > 0) {

                    String fileNames[] = filePath.split("/");
                    Originalfilename = fileNames[fileNames.length - 1];
                    SimpleDateFormat sdf = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
                    String currentDateandTime = sdf.format(new Date());
                    String strNumber = String.valueOf(Math.random());
                    String[] mime = file.getName().split("\\.");
                    fileName = currentDateandTime + "_" + strNumber + "." + mime[mime.length - 1];
                    if (fileName == null) {
                        Toast.makeText(LiveModeActivity.this, "Not Valid File", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // resultlist records the original name, the size in MB, the generated S3 name
                    // and the local path of each accepted file, in list order.
                    MultipleFilesModel model1 = new MultipleFilesModel();
                    model1.setFile_type("IMAGE");
                    model1.setFile_name(Originalfilename);
                    model1.setFile_size(filesize);
                    model1.setFile_type("IMAGE");
                    model1.setFile_name_converted(fileName);
                    model1.setFile_path(model.sdcardPath);
                    resultlist.add(model1);


                    //  Amazon S3

                    ObjectMetadata myObjectMetadata = new ObjectMetadata();
                    myObjectMetadata.addUserMetadata("key", fileName);

                    System.out.println("Content type is========" + myObjectMetadata.getContentType());
                    // observer is overwritten on every pass, so after the loop it refers to the
                    // last transfer started.
                    observer = transferUtility.upload("sample-uploads-bucket", fileName,
                            file, myObjectMetadata.clone());

                    observer.setTransferListener(new UploadListener());

                } else {
                    multipleFIlesCount--;
                    Toast.makeText(LiveModeActivity.this, "" + getString(R.string.file_not_supported), Toast.LENGTH_SHORT).show();
                }
            }

        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), LiveModeActivity.this);
            e.printStackTrace();
        }

    }

    // File Size

    public static long getFolderSize(File f) {
        long size = 0;
        if (f.isDirectory()) {
            for (File file : f.listFiles()) {
                size += getFolderSize(file);
            }
        } else {
            size = f.length();
        }
        return size;
    }


    /**
     * True only when the Uri authority is exactly the external storage documents provider.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * True only when the Uri authority is exactly the downloads documents provider.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * uploadData sets this to 1 to mark that a multi-file upload is in progress.
     */
    int flagMultiple=0;
    /**
     * Entries for the accepted files of the current batch. uploadData clears it at the start of
     * each batch.
     */
    ArrayList<MultipleFilesModel> resultlist = new ArrayList<>();

    /**
     * When this equals "yes" (case-insensitive), uploadData uses the rlmain2 dialog layout.
     */
    String flag_clip_upload = "";

    /**
     * "SmartPen" (case-insensitive) selects the SmartPen folders in setdialoglist and the fixed
     * PNG path in beginUpload.
     */
    String permission_for = "";
    /**
     * Consulted only when permission_for is SmartPen. "UGEE" selects the Clipboard folder.
     */
    String permission_for_clipboard="Other";

    /**
     * Captured stroke arrays. The upload timeout clears them along with global_json.
     */
    ArrayList<RawPoint[]> saved_strokes = new ArrayList<RawPoint[]>();

    String global_json = "";

    TextView count_attached;

    RecyclerView recyclerdialog;
    File file;
    /**
     * Set to true when the picker's advance button starts the offline queue upload.
     */
    boolean flag_clip_adv_upload = false;

    /**
     * Upload source for beginUpload when the file is not being modified and the device is not
     * SmartPen.
     */
    File current_file = null;

    /**
     * Listing from the last setdialoglist call. upload_alert reads its length to decide whether to
     * show the dialog.
     */
    File[] filesdialog;

    private String filePath;

    /**
     * current_barcode identifies the active patient. new_barcode queues the next one, and the
     * upload timeout promotes the queued value.
     */
    String current_barcode = "";
    String new_barcode = "";

    /**
     * Models shown in the picker, in reversed listFiles order. The upload-all button reads it.
     */
    ArrayList<LocalPrescriptionModel>listdialog=new ArrayList<>();

    /**
     * Shows the two-digit count of offline files that upload_alert computes.
     */
    TextView advancecount;

    Clipboardadapter adapter;
    ListView  list;








}
