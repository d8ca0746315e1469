/*
 * Manages attachments for a clipboard folder. A dialog previews the folder's existing attachments
 * and lets the user add more from the camera or the album picker. It can also reset a page being
 * modified back to a new page, and post a delete for one attachment. The pickers are launched with
 * request codes 1888, 2000 and HEADER_REQUEST, and their results arrive later through activity
 * results. For that reason, the target folder is first stored in attach_folder_id, and the path or
 * selection fields are cleared beforehand. attachment_dialog binds the views that set_attach_list
 * and setimgpreview later fill.
 */
package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.BaseActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPreviewModel;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_delete_folder_attachment;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.smart.pen.core.services.BleDeviceScannerCallback;
import com.smart.pen.core.services.Offline_Images_Callback;
import com.ugee.pentabletinterfacelibrary.IBleUsbDataReturnInterface;

import in.myinnos.awesomeimagepicker.activities.AlbumSelectActivity;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class LiveModeActivity extends BaseActivity implements WSEventListener, BleDeviceScannerCallback, Offline_Images_Callback, IBleUsbDataReturnInterface, View.OnClickListener {

    /**
     * Its size plus one is the page number shown after undo; for example, 3 saved pages show "4".
     */
    List<ClipboardPreviewModel> preview_prescription = new ArrayList<ClipboardPreviewModel>();
    ImageView imgModifyPrescription, undo;
    TextView txtpage_number;
    int HEADER_REQUEST = 1055;
    /**
     * file_id and is_modify mark that an existing page is being edited; undo resets them to 0 and
     * false.
     */
    int file_id = 0;
    boolean is_modify = false;
    private File tempImageHolder;
    /**
     * Static, so the path of the last capture target is shared by every instance of the activity.
     */
    private static String imageStoragePath;
    ImageView close, imgpreview, close_attach;
    /**
     * "" means no folder is known; new mode sets "0". Any other value is passed to
     * Integer.parseInt by the add-attachment listeners, so it must be numeric.
     */
    String current_folder_id = "";
    boolean flag_attach = false;
    private String filePath;
    ListView list;
    Dialog attachementDialog;
    RecyclerView recimgs;
    LinearLayoutManager lmanager;
    LinearLayout lllist;
    public LinearLayout patient_detail_layout;
    String p_details;
    /**
     * "new" makes the attachment dialog attach to folder 0 instead of the current folder.
     */
    String mode_type = "old";
    String skipped = "";
    /**
     * True while the Add Photo chooser is open; each option clears it.
     */
    boolean camera_alert_showing = false;
    int i;

    String fileName;

    /**
     * Brings back the save icon and hides undo. In SmartPen mode it also restores patient detail
     * visibility from the "modes" preferences, which default to "Gone", so the layout stays hidden
     * if nothing was saved. Exceptions are logged and not rethrown.
     */
    private void undo() { // used to back the true state when modify the document
        try {
            imgModifyPrescription.setImageDrawable(getResources().getDrawable(R.drawable.save_button));
            undo.setVisibility(View.GONE);
            file_id = 0;
            is_modify = false;
            txtpage_number.setText(String.valueOf(preview_prescription.size() + 1));

            // permission_for starts as "", so this branch runs only after it is set to SmartPen.
            if (permission_for.equalsIgnoreCase("SmartPen")) {
                SharedPreferences prefs = getSharedPreferences("modes", MODE_PRIVATE);

                p_details = prefs.getString("p_details", "Gone");
                if (p_details.equalsIgnoreCase("Visible")) {
                    patient_detail_layout.setVisibility(View.VISIBLE);
                } else patient_detail_layout.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), LiveModeActivity.this);
            e.printStackTrace();
        }
    }

    /**
     * Stores the skip value in skipped before calling appointment_skip with the id.
     */
    public void skipappoint(String id, String skip) {
        this.skipped = skip;
        appointment_skip(id);
    }

    File file;

    /**
     * Shows a non-cancelable chooser, so the user must pick one of the three options. Each choice
     * is matched by comparing its label text, so the array and the checks must stay identical.
     */
    public void selectImage(final int id) {
        fileName = null;
        flag_attach = true;
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(LiveModeActivity.this);

        builder.setTitle("Add Photo!");
        builder.setCancelable(false);

        camera_alert_showing = true;
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {

                    // The id is saved before launching because the capture result only comes back
                    // later; the gallery path saves it inside attachfile.
                    attach_folder_id = id;
                    getImageFromCamera();
                    camera_alert_showing = false;
                } else if (options[item].equals("Choose from Gallery")) {
                    attachfile(id);

                    camera_alert_showing = false;
                } else if (options[item].equals("Cancel")) {
                    camera_alert_showing = false;
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }


    @SuppressLint("SimpleDateFormat")
    private void getImageFromCamera() {
        try {
            Util.hideKeyBordOnStartup(LiveModeActivity.this);

            String timeStamp = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss")
                    .format(new java.util.Date());
            String imageFileName = "image_" + timeStamp;
            File directory = new File(Environment.getExternalStorageDirectory()
                    .toString()
                    + File.separator + "mBroadcast/Sent");
            if (!directory.exists()) {
                directory.mkdirs();
            }
            tempImageHolder = new File(directory, imageFileName
                    + ".jpg");
            // Kept so the result for request code 1888 can locate the written image.
            imageStoragePath = tempImageHolder.getPath();
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(LiveModeActivity.this, "com.selnero.doctor.sixhundredthirtysix.provider", tempImageHolder));
            startActivityForResult(intent, 1888);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    String permission_for = "";


    int attach_folder_id = 0;

    /**
     * Clears filePath so a stale selection is not reused, then opens the album picker, allowing at
     * most 5 images, under request code 2000.
     */
    public void attachfile(int id) {
        attach_folder_id = id;

        filePath = null;

        Intent intent = new Intent(LiveModeActivity.this, AlbumSelectActivity.class);
        intent.putExtra("limit", 5);
        startActivityForResult(intent, 2000);
    }


    /**
     * Set list of old attachments
     */
    private void set_attach_list(ArrayList<ClipboardPreviewModel> arraylist) {
        if (arraylist.size() > 0) {
            lllist.setVisibility(View.VISIBLE);

        } else {
            lllist.setVisibility(View.GONE);
            return;
        }
        Util.loadImage(imgpreview, arraylist.get(0).getFile_path(), R.drawable.file_placeholder);
        saved_attach_path = arraylist.get(0).getFile_path();

        recimgs.setLayoutManager(lmanager);

        AttachmentAdapter attachmentAdapter = new AttachmentAdapter(LiveModeActivity.this, arraylist);
        recimgs.setAdapter(attachmentAdapter);
    }

    /**
     * Updates saved_attach_path together with the image, so the full-screen tap shows what is
     * previewed.
     */
    public void setimgpreview(String path) {
        Util.loadImage(imgpreview, path, R.drawable.file_placeholder);
        saved_attach_path = path;
    }

    int full_img_flag = 0;

    /**
     * full_img_flag = 1 marks the pending HEADER_REQUEST (1055) result as a full-image pick from
     * the gallery.
     */
    public void attach_full_img() {
        filePath = null;
        full_img_flag = 1;
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, HEADER_REQUEST);
    }

    String saved_attach_path = "";

    /**
     * Binds the dialog views into fields shared with set_attach_list. An empty attach_id fetches
     * attachments only when the global clipboard model has a folder id; a non-empty one is kept in
     * attach_id1 before fetching.
     */
    public void attachment_dialog(final String attach_id) {
        attachementDialog = new Dialog(this);
        attachementDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        attachementDialog.setContentView(R.layout.attachement_dialog);
        attachementDialog.setCancelable(true);

        close_attach = attachementDialog.findViewById(R.id.close);
        imgpreview = attachementDialog.findViewById(R.id.imgpreview);
        recimgs = attachementDialog.findViewById(R.id.recimgs);
        lllist = attachementDialog.findViewById(R.id.lllist);
        RelativeLayout rl_add_attach = attachementDialog.findViewById(R.id.rl_add_attach_new);
        RelativeLayout rl_add_attach_camera = attachementDialog.findViewById(R.id.rl_add_attach_camera);


        if (attach_id.equalsIgnoreCase(""))
        {   // load the current folder's attachments, if any
            if (!AppGlobals.clipGlobalmodel.getFolder_id().equalsIgnoreCase("")) {
                get_folder_attachment_list();
            }

        } else {
            attach_id1 = attach_id;
            get_folder_attachment_list();
        }


        // Horizontal layout manager, used later by set_attach_list for the thumbnail strip.
        lmanager = new LinearLayoutManager(LiveModeActivity.this, LinearLayoutManager.HORIZONTAL, false);

        rl_add_attach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // New mode always uses folder 0. Otherwise, current_folder_id wins, and attach_id
                // is used only when current_folder_id is null; an empty current_folder_id leaves
                // the dialog open and does nothing.
                if (mode_type.equalsIgnoreCase("new")) {
                    attachementDialog.dismiss();
                    current_folder_id = "0";
                    attachfile(0);
                    camera_alert_showing = false;
                } else {
                    if (current_folder_id != null) {
                        if (!current_folder_id.equalsIgnoreCase("")) {
                            attachementDialog.dismiss();
                            attachfile(Integer.parseInt(current_folder_id));
                            camera_alert_showing = false;
                        }
                    } else if (attach_id != null && !attach_id.equalsIgnoreCase("")) {
                        attachementDialog.dismiss();
                        attachfile(Integer.parseInt(attach_id));
                        camera_alert_showing = false;
                    }
                }


            }
        });


        // Mirrors the gallery listener, but sets attach_folder_id directly because
        // getImageFromCamera takes no id.
        rl_add_attach_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode_type.equalsIgnoreCase("new")) {
                    attachementDialog.dismiss();
                    current_folder_id = "0";
                    attach_folder_id = 0;
                    getImageFromCamera();
                    camera_alert_showing = false;
                } else {
                    if (current_folder_id != null) {
                        if (!current_folder_id.equalsIgnoreCase("")) {
                            attachementDialog.dismiss();
                            attach_folder_id = Integer.parseInt(current_folder_id);
                            getImageFromCamera();
                            camera_alert_showing = false;
                        }
                    } else if (attach_id != null && !attach_id.equalsIgnoreCase("")) {
                        attachementDialog.dismiss();
                        attach_folder_id = Integer.parseInt(attach_id);
                        getImageFromCamera();
                        camera_alert_showing = false;
                    }
                }


            }
        });
        // Opens whichever path set_attach_list or setimgpreview stored last.
        imgpreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.showFullImage(saved_attach_path, imgpreview, LiveModeActivity.this, "clipboard", null);
            }
        });


        close_attach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attachementDialog.dismiss();
            }
        });


        // The window is styled after show; the background is made transparent, the DialogTheme2
        // animations are applied, and the width is stretched to match the parent.
        attachementDialog.show();
        attachementDialog.getWindow();
        attachementDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        attachementDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme2;
        attachementDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

    }


    /**
     * Uses the system display density and truncates the result; for example, 10 dp at density 2.75
     * gives 27.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    String attach_id1 = "";


    /**
     * Posts folder_id from current_folder_id along with the file id. The request runs through
     * WSInteraction, and its response is not handled in this method.
     */
    public void delete_attachment(int id) {
        Cmd cmd = new CMD_delete_folder_attachment();
        cmd.addData("folder_id", current_folder_id);
        cmd.addData("file_id", id);

        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, LiveModeActivity.this);
        interaction.execute();
    }


    /**
     * Returns "UTF-8" as soon as any character lies above 0xFF. If every character fits in one
     * byte, including the case of empty input, it returns null.
     */
    private static String guessAppropriateEncoding(CharSequence contents) {
        for (int i = 0; i < contents.length(); i++) {
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }
}
