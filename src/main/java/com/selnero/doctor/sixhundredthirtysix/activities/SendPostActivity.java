/*
 * Lets the user compose a channel post with a title, text and text and background colours, and
 * attach a camera photo, several gallery images, a video, a document or content shared in from
 * another app. Each attachment is uploaded to S3 through TransferUtility in beginUpload or
 * uploadData. UploadListener then records message_type and url1 when a transfer completes. The
 * send button opens the tag dialog, whose list comes from a web-service call. The confirmation
 * dialog after it fills the shared ChannelMessage and calls sendMessage, and every server reply
 * comes back through onWSResultEvent, keyed by its action name. The draft text and title are saved
 * to SharedPreferences on every pause and restored on resume, unless the screen was opened by a
 * share intent.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.bumptech.glide.Glide;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.adapters.ImagePreviewAdapter;
import com.selnero.doctor.sixhundredthirtysix.adapters.TagManagementAdapter;
import com.selnero.doctor.sixhundredthirtysix.database.ChatDao;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ChannelMessage;
import com.selnero.doctor.sixhundredthirtysix.datamodels.IllnessTagsModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.MultipleFilesModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseIllnessTags;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDSendTextMsg;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_closed_book_appointment;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_manage_patient_illness_tag;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_patient_illness_tag_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.ColorPicker;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.selnero.doctor.sixhundredthirtysix.views.PBarDialog;

import in.myinnos.awesomeimagepicker.activities.AlbumSelectActivity;
import in.myinnos.awesomeimagepicker.models.Image;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements WSEventListener so that each WSInteraction created with this activity as its listener
 * reports its result to onWSResultEvent, whichever command started it.
 */
public class SendPostActivity extends BaseActivity implements WSEventListener {

    /**
     * Adapter for the multi-image preview strip; generatePreview replaces it with a new instance
     * each time the image list changes.
     */
    ImagePreviewAdapter adapter;
    /**
     * Set in onCreate to a one-span horizontal GridLayoutManager, so the preview strip is a single
     * row that scrolls sideways.
     */
    RecyclerView.LayoutManager manager;
    RecyclerView recpreview;
    RelativeLayout multiPreview;
    /**
     * Target file for getpathreal. It is the same fixed path on every call, so each shared item
     * overwrites the copy made for the previous one.
     */
    private File mFileTemp;
    private Toolbar toolbar;
    private EditText title;
    EditText text;
    private ImageView upload_image;
    private ImageView upload_video;
    private ImageView upload_files;
    private ImageView uploade_location;
    private TextView txt_public;
    private ImageView ivUploadImage;
    private VideoView uploadvideo;
    private ImageView leftarrow, rightarrow;
    /**
     * Bucket URL of the last completed single upload, written by UploadListener and reset to null
     * by deleteFiles and by a new camera capture. confirm_dialog sends an attachment only when
     * this is non-null and non-empty.
     */
    String url1 = null;
    /**
     * Set by UploadListener to IMAGE, VIDEO, FILE or TEXT according to requestcodes, cleared by
     * deleteFiles, and copied into message before sending.
     */
    String message_type = "";
    /**
     * A single ChannelMessage reused by every send attempt, so fields set for one attempt stay on
     * it for the next unless they are set again.
     */
    ChannelMessage message = new ChannelMessage();
    Bitmap bitmap1;

    private ImageView delete;
    private CardView edittextcard;
    private TextView textbg;
    private ScrollView scroll;
    private TextView bgbackground;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Besides wiring the views, onCreate reads the channel id, decides whether attachments are
        // offered for the user's role, and handles an incoming share intent last, once all views
        // exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shareitem);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(AppGlobals.getLocalizedString(R.string.app_name, SendPostActivity.this));
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.back_white));

        // DEFAULT_CHANNEL_ID must already be stored in MyPrefs as a decimal integer.
        // Integer.parseInt throws NumberFormatException on null or non-numeric text, and nothing
        // here catches it.
        SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        DEFAULT_CHANNEL_ID = prefs.getString("DEFAULT_CHANNEL_ID", null);
        channel_id = Integer.parseInt(DEFAULT_CHANNEL_ID);

        ivUploadImage = (ImageView) findViewById(R.id.uploadimage);
        ivUploadImage = (ImageView) findViewById(R.id.uploadimage);
        rightarrow = (ImageView) findViewById(R.id.rightarrow);
        leftarrow = (ImageView) findViewById(R.id.leftarrow);
        recpreview = (RecyclerView) findViewById(R.id.recpreview);
        multiPreview = (RelativeLayout) findViewById(R.id.multiPreview);
        ll_select_text_color = (LinearLayout) findViewById(R.id.ll_select_text_color);
        ll_select_bg_color = (LinearLayout) findViewById(R.id.ll_select_bg_color);
        upload_image = (ImageView) findViewById(R.id.upload_image);
        uploadvideo = (VideoView) findViewById(R.id.uploadvideo);
        upload_video = (ImageView) findViewById(R.id.upload_video);
        upload_files = (ImageView) findViewById(R.id.upload_files);
        uploade_location = (ImageView) findViewById(R.id.upload_location);

        filecard = (LinearLayout) findViewById(R.id.filecard);
        mediacard = (CardView) findViewById(R.id.mediacard);
        fileicon = (ImageView) findViewById(R.id.filesicon);
        delete = (ImageView) findViewById(R.id.delete);
        filedocname = (TextView) findViewById(R.id.filename);
        text = (EditText) findViewById(R.id.edittext);
        text.setHint(AppGlobals.getLocalizedString(R.string.enter_ur_txt, SendPostActivity.this) + "");
        title = (EditText) findViewById(R.id.title);
        max_limit_txt = (TextView) findViewById(R.id.max_limit_txt);
        TextView bg_txt_color = (TextView) findViewById(R.id.bg_txt_color);
        TextView txt_color = (TextView) findViewById(R.id.txt_color);
        TextView service_name = (TextView) findViewById(R.id.service_name);
        txt_color.setText(AppGlobals.getLocalizedString(R.string.txt_color, SendPostActivity.this) + "");
        bg_txt_color.setText(AppGlobals.getLocalizedString(R.string.bg_txt_color, SendPostActivity.this) + "");
        max_limit_txt.setText(AppGlobals.getLocalizedString(R.string.max_txt, SendPostActivity.this) + "");
        service_name.setText(AppGlobals.getLocalizedString(R.string.app_name, SendPostActivity.this) + "");

        title.setHint(AppGlobals.getLocalizedString(R.string.enter_title_blog, SendPostActivity.this) + "");
        send_files = (TextView) findViewById(R.id.send_files);
        send_files.setText(AppGlobals.getLocalizedString(R.string.send, SendPostActivity.this) + "");
        textbg = (TextView) findViewById(R.id.textbg);
        txt_public = (TextView) findViewById(R.id.txt_public);
        bgbackground = (TextView) findViewById(R.id.bgbackground);
        edittextcard = (CardView) findViewById(R.id.edittextcard);
        // One TransferUtility serves every upload and every cancel button on this screen.
        transferUtility = Util.getTransferUtility(this);
        scroll = (ScrollView) findViewById(R.id.scroll);
        txt_public.setText(AppGlobals.getLocalizedString(R.string.public_post, SendPostActivity.this) + "");
        manager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        recpreview.setLayoutManager(manager);

        // restoredText is filled only by restoreSavedInstance, which runs from onResume after
        // onCreate and sets the text field itself.
        if (Util.hasText(restoredText)) {
            text.setText(restoredText);
        }

        /*
         * Media attachments are offered depending on the user role
         */
        if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
            // Hospital apps show the attachment card only to ADMIN or STAFF roles, and other apps
            // only to role id 5. handleSendText, handleSendImage and handleSendVideo repeat the
            // same gate, so shared content from other roles is ignored.
            if (AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN") ||
                    AppGlobals.appointment_user_role.equalsIgnoreCase("STAFF")) {
                mediacard.setVisibility(View.VISIBLE);
            } else {
                mediacard.setVisibility(View.GONE);
            }
        } else {
            if (AppPreferences.getInstance(SendPostActivity.this).getRoleId() == 5) {
                mediacard.setVisibility(View.VISIBLE);
            } else {
                mediacard.setVisibility(View.GONE);
            }
        }

        // Opens the colour grid. chooseColor decides from the type number which stored colour and
        // which views change.
        ll_select_bg_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseColor(1);
            }
        });

        ll_select_text_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseColor(2);
            }
        });

        /**
         * upload image
         */
        upload_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The camera and gallery chooser opens only once read-storage permission is held.
                // requestStoragePermission is called after this block either way.
                if (isReadStorageAllowed()) {
                    final Dialog dialog = new Dialog(SendPostActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialoglayout);
                    dialog.setTitle("");
                    TextView camera = dialog.findViewById(R.id.dialogcamera);
                    TextView gallery = dialog.findViewById(R.id.dialoggallery);
                    camera.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // From Android M on, the camera also needs the CAMERA runtime
                            // permission. The request below uses code 1, which
                            // onRequestPermissionsResult does not handle, so after a grant the
                            // user taps again to open the camera.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (checkSelfPermission(Manifest.permission.CAMERA)
                                        == PackageManager.PERMISSION_GRANTED) {

                                    // Hiding the video and document views leaves ivUploadImage as
                                    // the only visible attachment. confirm_dialog chooses what to
                                    // send from these visibilities.
                                    uploadvideo.setVisibility(View.GONE);
                                    filecard.setVisibility(View.GONE);
                                    getImageFromCamera();

                                } else {
                                    if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                                        Toast.makeText(SendPostActivity.this, "Your Permission is needed to get access the camera", Toast.LENGTH_LONG).show();
                                    }
                                    // And finally ask for the permission
                                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);

                                }
                            } else {

                                uploadvideo.setVisibility(View.GONE);
                                filecard.setVisibility(View.GONE);
                                getImageFromCamera();
                            }
                            dialog.cancel();
                        }
                    });

                    gallery.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            try {

                                uploadvideo.setVisibility(View.GONE);
                                filecard.setVisibility(View.GONE);

                                // The album picker allows at most 5 images. Request code 2000 is
                                // handled in onActivityResult, which starts uploadData for the
                                // returned list.
                                Intent intent = new Intent(SendPostActivity.this, AlbumSelectActivity.class);
                                //set limit on number of images that can be selected
                                intent.putExtra("limit", 5);
                                startActivityForResult(intent, 2000);
                                // Setting requestcodes after startActivityForResult works because
                                // the result arrives later, and onActivityResult sets "2" again
                                // anyway.
                                requestcodes = "2";
                                dialog.cancel();

                            } catch (Exception e) {
                                AppGlobals.logger.error(Log.getStackTraceString(e), SendPostActivity.this);
                                e.printStackTrace();
                            }
                        }
                    });


                    dialog.show();
                }
                requestStoragePermission();
            }


        });

        upload_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Request code 3 equals ACTIVITY_VIDEO_CODE. The return skips the permission
                    // request at the end of the handler once the picker has started.
                    if (isReadStorageAllowed()) {
                        ivUploadImage.setVisibility(View.GONE);
                        filecard.setVisibility(View.GONE);

                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("video/*");
                        startActivityForResult(Intent.createChooser(intent, "Select Video"), 3);
                        return;
                    }
                } catch (Exception e) {
                    AppGlobals.logger.error(Log.getStackTraceString(e), SendPostActivity.this);
                    e.printStackTrace();
                }
                requestStoragePermission();
            }
        });

        /*
         * upload file
         */
        upload_files.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // Request code 4 equals ACTIVITY_FILEBROWSER_CODE. onActivityResult accepts
                    // only the document extensions it lists and uploads nothing for other types.
                    if (isReadStorageAllowed()) {
                        ivUploadImage.setVisibility(View.GONE);
                        uploadvideo.setVisibility(View.GONE);

                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("application/*");
                        startActivityForResult(Intent.createChooser(intent, "Select File"), 4);
                        return;
                    }
                } catch (Exception e) {
                    AppGlobals.logger.error(Log.getStackTraceString(e), SendPostActivity.this);
                    e.printStackTrace();
                }
                requestStoragePermission();
            }
        });

        /*
         * Load maps
         */
        uploade_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // Opens the Play Services place picker with request code 5. Both Play Services
                    // exceptions are logged and nothing else happens.
                    uploadvideo.setVisibility(View.GONE);
                    filecard.setVisibility(View.GONE);

                    PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                    startActivityForResult(builder.build(SendPostActivity.this), 5);
                } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
                    AppGlobals.logger.error(Log.getStackTraceString(e), SendPostActivity.this);
                    e.printStackTrace();
                }
            }
        });

        /*
         * enabling scroll on touch.
         *
         * */

        recpreview.setOnTouchListener(new View.OnTouchListener() {
            // Keeps the enclosing ScrollView from taking touch sequences that start on the preview
            // strip. Returning false lets the RecyclerView still handle the swipe itself.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        /*
         * Continue to send a meassage.
         */
        send_files.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed text goes through Util.hasText before anything else. When
                // Util.eTextValidation returns true for the title, the click stops; otherwise the
                // tag dialog opens and sending continues from its Skip or Continue buttons.
                final String getTextmessage = text.getText().toString().trim();

                if (Util.hasText(getTextmessage)) {

                    if (Util.eTextValidation(SendPostActivity.this, title, "Please enter title")) {
                        return;
                    }

                    try {
                        Select_tag_dialog();
                    } catch (Exception e) {
                        AppGlobals.logger.error(Log.getStackTraceString(e), SendPostActivity.this);
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(SendPostActivity.this, "Please Enter Message", Toast.LENGTH_SHORT).show();
                }


            }
        });

        /**
         *  delete image file.
         */
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteFiles();
            }
        });

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        if (Intent.ACTION_SEND.equals(action) && type != null) {
            try {
                is_from_outside = true;
                if ("text/plain".equals(type)) {
                    handleSendText(intent); // Handle text being sent
                } else if (type.startsWith("image/")) {
                    handleSendImage(intent); // Handle single image being sent
                } else if (type.startsWith("video/")) {
                    handleSendVideo(intent); // Handle video being sent
                }
            } catch (Exception e) {
                AppGlobals.logger.error(Log.getStackTraceString(e), SendPostActivity.this);
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a DELETE action for one tag with the other fields blank. The
     * manage_patient_illness_tag reply makes onWSResultEvent reload the tag list.
     */
    public void delete_tag(String tag_id) {
        Util.showProDialog(SendPostActivity.this);
        Cmd cmd = new CMD_manage_patient_illness_tag();
        cmd.addData("action_type", "DELETE");
        cmd.addData("tag_name", "");
        cmd.addData("message", "");
        cmd.addData("cycle_time", "");
        cmd.addData("course_time", "");
        cmd.addData("tag_id", tag_id);
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(),
                cmd.getCmd(), null, SendPostActivity.this);
        interaction.execute();
    }

    String Originalfilename;
    String fileName;

    /**
     * messages is the trimmed post text. ids is the joined tag selection, or an empty string when
     * the tag step was skipped. The two radio buttons are kept in fields because sendMessage reads
     * them later to set send_pn_to.
     */
    private void confirm_dialog(final String messages, String ids) {
        Util.hideKeyBordOnStartup(this);

        confirdialog = new Dialog(this);
        confirdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirdialog.setContentView(R.layout.smsconfirmdialog);
        confirdialog.setCancelable(true);
        TextView titles = confirdialog.findViewById(R.id.title);
        titles.setText(AppGlobals.getLocalizedString(R.string.confirmation, SendPostActivity.this) + "");
        RadioGroup rdgrp = confirdialog.findViewById(R.id.rdgrp);
        rdgrp.setVisibility(View.VISIBLE);
        rdinstall = confirdialog.findViewById(R.id.rdinstall);
        rdpatient = confirdialog.findViewById(R.id.rdpatient);
        rdinstall.setText(AppGlobals.getLocalizedString(R.string.insatalleduser, SendPostActivity.this));
        rdpatient.setText(AppGlobals.getLocalizedString(R.string.patients, SendPostActivity.this));
        // The two radio buttons are made mutually exclusive here by hand: checking either one
        // unchecks the other.
        rdinstall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rdpatient.setChecked(false);
                } else {
                    rdinstall.setChecked(false);
                }
            }
        });

        rdpatient.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rdinstall.setChecked(false);
                } else {
                    rdpatient.setChecked(false);
                }
            }
        });

        ImageView cancel = confirdialog.findViewById(R.id.cross);
        TextView yes = confirdialog.findViewById(R.id.yes);
        TextView no = confirdialog.findViewById(R.id.no);
        TextView msg = confirdialog.findViewById(R.id.msg);
        msg.setText(AppGlobals.getLocalizedString(R.string.are_you_sure, SendPostActivity.this) + "");
        yes.setText(AppGlobals.getLocalizedString(R.string.yes, SendPostActivity.this) + "");
        no.setText(AppGlobals.getLocalizedString(R.string.no, SendPostActivity.this) + "");
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // AppGlobals.isOnline is checked before the dialog closes, so when offline the
                // dialog stays open and only a toast appears.
                if (AppGlobals.isOnline) {
                    confirdialog.dismiss();
                    // The outer test chooses between the branches below, keyed on which attachment
                    // view is visible, and the fallback at the end. The fallback sends whatever
                    // message_type and url1 currently hold, together with the text and title.
                    if (!(ivUploadImage.getVisibility() == View.VISIBLE) && !(uploadvideo.getVisibility() == View.VISIBLE)
                            && !((filecard.getVisibility() == View.VISIBLE) && !message.equals(""))) {

                        // Text is checked first, so a non-empty message goes out as TEXT through
                        // createTextMessage, which also copies the title and text into message.
                        if (!messages.equals("")) {
                            message.setMessage_type("TEXT");
                            message.setText_color(textPickedColor);
                            message.setBackground_color(bgmPickedColor);

                            createTextMessage(message, ids);
                        } else if (ivUploadImage.getVisibility() == View.VISIBLE) {
                            // url1 is set only when UploadListener sees COMPLETED. Tapping yes
                            // while an upload is still running sends nothing, and the dialog is
                            // already dismissed.
                            if (url1 != null && !url1.equals("")) {
                                message.setMessage_type(message_type);
                                message.setText_color(textPickedColor);
                                message.setBackground_color(bgmPickedColor);
                                message.setMessage_file_url(url1);
                                sendMessage(message, ids);
                            }
                        } else if (uploadvideo.getVisibility() == View.VISIBLE) {
                            if (url1 != null && !url1.equals("")) {
                                message.setMessage_type(message_type);
                                message.setText_color(textPickedColor);
                                message.setBackground_color(bgmPickedColor);
                                message.setMessage_file_url(url1);
                                sendMessage(message, ids);
                            }
                        } else if (filecard.getVisibility() == View.VISIBLE) {
                            if (url1 != null && !url1.equals("")) {
                                message.setText_color(textPickedColor);
                                message.setBackground_color(bgmPickedColor);
                                message.setMessage_type(message_type);
                                message.setMessage_file_url(url1);
                                sendMessage(message, ids);
                            }
                        }
                    } else {
                        // Copies the current attachment state and colours into message.
                        // createTextMessage then adds the text and title before calling
                        // sendMessage.
                        message.setMessage_type(message_type);
                        message.setMessage_file_url(url1);
                        message.setText_color(textPickedColor);
                        message.setBackground_color(bgmPickedColor);
                        createTextMessage(message, ids);
                    }
                } else {
                    Toast.makeText(SendPostActivity.this, "Internet Connectivity Problem", Toast.LENGTH_SHORT).show();
                }

            }
        });


        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                confirdialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                confirdialog.dismiss();

            }
        });
        confirdialog.show();
    }

    /**
     * Filled from the patient_illness_tag_list reply in onWSResultEvent. The search box filters it
     * only after it is non-empty and tagsadapter2 exists.
     */
    private ArrayList<IllnessTagsModel> illnesstagslist = new ArrayList<>();

    CardView crdadd, crdreset;
    EditText edt_duration, edt_tag_name, edt_cycle, edt_message;
    Spinner type_spnr, type_spnr2;
    Dialog taggDialog;
    TagManagementAdapter tagsadapter2;
    RecyclerView tags_list2;
    TextView txtNomypersonalspace2;
    /**
     * Parsed from DEFAULT_CHANNEL_ID in onCreate. It is set on every sent message and passed to
     * MessageActivity after a successful send.
     */
    int channel_id;


    /**
     * Builds and shows the tag dialog, then requests the tag list. The list is bound to tags_list2
     * only when that reply reaches onWSResultEvent. Skip continues to confirm_dialog with no tags;
     * Continue needs at least one entry in AppGlobals.selected_list.
     */
    public void Select_tag_dialog() {

        taggDialog = new Dialog(this);
        taggDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        taggDialog.setContentView(R.layout.tag_management_dialog);
        taggDialog.setCancelable(true);
        ImageView back = taggDialog.findViewById(R.id.back);

        TextView txtskip = taggDialog.findViewById(R.id.txt_skip);
        txtskip.setText(AppGlobals.getLocalizedString(R.string.skip, SendPostActivity.this) + "");
        crdadd = taggDialog.findViewById(R.id.crdadd);
        LinearLayout rladd = taggDialog.findViewById(R.id.rladd);
        tags_list2 = taggDialog.findViewById(R.id.tags_list2);
        edt_duration = taggDialog.findViewById(R.id.edt_duration);
        type_spnr = taggDialog.findViewById(R.id.type_spnr);
        type_spnr2 = taggDialog.findViewById(R.id.type_spnr2);
        edt_tag_name = taggDialog.findViewById(R.id.edt_tag_name);
        edt_cycle = taggDialog.findViewById(R.id.edt_cycle);
        edt_message = taggDialog.findViewById(R.id.edt_message);
        crdreset = taggDialog.findViewById(R.id.crdreset);
        EditText search = taggDialog.findViewById(R.id.edt_search);
        txtNomypersonalspace2 = taggDialog.findViewById(R.id.txtNomypersonalspace2);
        CardView crd_select_tag = taggDialog.findViewById(R.id.crd_select_tag);
        CardView crd_skip = taggDialog.findViewById(R.id.crd_skip);
        crd_skip.setVisibility(View.VISIBLE);
        // tag_flag is set to "new" each time the dialog is built.
        tag_flag = "new";
        TextView txttagssave = taggDialog.findViewById(R.id.txttagssave);
        txttagssave.setText("Continue..");
        crd_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                taggDialog.dismiss();
                final String getTextmessage = text.getText().toString().trim();

                confirm_dialog(getTextmessage, "");
            }
        });
        crd_select_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AppGlobals.selected_list is filled outside this method. It is read and then
                // cleared, so a selection does not carry over into the next post.
                if (AppGlobals.selected_list.size() > 0) {
                    // toArray fills this presized array. StaffAdressManagement.listToString turns
                    // the selected entries into the single ids string sent as tags.
                    String[] strArr3 = new String[AppGlobals.selected_list.size()];


                    String ids = "";
                    if (AppGlobals.selected_list.size() > 0) {
                        ids = StaffAdressManagement.listToString(AppGlobals.selected_list.toArray(strArr3));
                    }

                    taggDialog.dismiss();
                    AppGlobals.selected_list.clear();
                    final String getTextmessage = text.getText().toString().trim();

                    confirm_dialog(getTextmessage, ids);
                } else {
                    Toast.makeText(SendPostActivity.this, "Select a tag first", Toast.LENGTH_SHORT).show();
                }


            }
        });

        // Every keystroke goes through the adapter's Filter. Before any tags have loaded, the
        // empty-list placeholder is shown instead.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (illnesstagslist.size() > 0 && tagsadapter2 != null) {
                    tagsadapter2.getFilter().filter(charSequence);
                    txtNomypersonalspace2.setVisibility(View.GONE);
                } else {
                    txtNomypersonalspace2.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {


            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                taggDialog.dismiss();
            }
        });

        // Each tap clears the tag fields and resets both spinners.
        crdreset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_cycle.setText("");
                edt_duration.setText("");
                edt_tag_name.setText("");
                edt_message.setText("");
                type_spnr.setSelection(0);
                type_spnr2.setSelection(0);
            }
        });

        // Only checks that a tag name was entered, showing a toast when the field is empty.
        crdadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edt_tag_name.getText().length() <= 0) {
                    Toast.makeText(SendPostActivity.this, "Please enter tag name", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // The dialog is shown before the list request, so the progress dialog and the list appear
        // over it. The window background and width are set after show.
        taggDialog.show();
        patient_illness_tag_list();
        Window window = taggDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);


    }

    /**
     * Sends the closed-book-appointment command with the role fixed to Admin. onWSResultEvent
     * handles no reply action for it beyond dismissing the progress dialog.
     */
    public void call_api(int appointmentId) {
        Util.showProDialog(SendPostActivity.this);
        Cmd cmd = new CMD_closed_book_appointment();
        cmd.addData("appointment_id", appointmentId);
        cmd.addData("appointment_user_role", "Admin");
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(),
                cmd.getCmd(), null, SendPostActivity.this);
        interaction.execute();
    }

    /**
     * Puts EXTRA_TEXT into the message field for permitted roles. A share with no EXTRA_TEXT
     * leaves the field as it was.
     */
    void handleSendText(Intent intent) {
        if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
            if (AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN") ||
                    AppGlobals.appointment_user_role.equalsIgnoreCase("STAFF")) {
                String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
                if (sharedText != null) {
                    text.setText(sharedText + "");
                }
            }
        } else {
            if (AppPreferences.getInstance(SendPostActivity.this).getRoleId() == 5) {
                String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
                if (sharedText != null) {
                    text.setText(sharedText + "");
                }
            }
        }
    }

    /**
     * Needs read-storage permission, otherwise it only asks for it. The shared URI is kept in
     * DrawerActivity.videoUri and imageUri is cleared, so one shared item is active at a time.
     * requestcodes "3" makes beginUpload name the key video… and makes UploadListener take its
     * video branch.
     */
    void handleSendVideo(Intent intent) {
        if (isReadStorageAllowed()) {
            if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                if (AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN") ||
                        AppGlobals.appointment_user_role.equalsIgnoreCase("STAFF")) {
                    DrawerActivity.videoUri = getSharedStreamUri(intent);
                    imageUri = null;

                    if (DrawerActivity.videoUri != null) {
                        requestcodes = "3";
                        uploadvideo.setVisibility(View.VISIBLE);
                        selectedVideo = DrawerActivity.videoUri;

                        // Clearing the VideoView URI first stops any previously shown clip before
                        // the new one is set.
                        uploadvideo.setVideoURI(null);

                        String filePath = null;

                        /*
                         * resolving the file path of the shared video URI
                         * */

                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                            filePath = getpathreal(selectedVideo);
                            if (!Util.hasText(filePath)) {
                                filePath = selectedVideo.getPath();
                            }
                        } else {

                            filePath = getPath(this, selectedVideo);
                            if (!Util.hasText(filePath)) {
                                filePath = selectedVideo.getPath();
                            }
                        }
                        uploadvideo.setVideoURI(selectedVideo);
                        beginUpload(filePath);
                    }
                }
            } else {
                // In this branch the VideoView is not made visible here. UploadListener shows it
                // and starts playback when the upload completes.
                if (AppPreferences.getInstance(SendPostActivity.this).getRoleId() == 5) {
                    DrawerActivity.videoUri = getSharedStreamUri(intent);
                    imageUri = null;

                    if (DrawerActivity.videoUri != null) {
                        requestcodes = "3";
                        selectedVideo = DrawerActivity.videoUri;
                        uploadvideo.setVideoURI(null);

                        String filePath = null;

                        /*
                         * resolving the file path of the shared video URI
                         * */

                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                            filePath = getpathreal(selectedVideo);
                            if (!Util.hasText(filePath)) {
                                filePath = selectedVideo.getPath();
                            }
                        } else {

                            filePath = getPath(this, selectedVideo);
                            if (!Util.hasText(filePath)) {
                                filePath = selectedVideo.getPath();
                            }
                        }
                        beginUpload(filePath);

                    }
                }
            }
        } else {
            requestStoragePermission();
        }

    }

    Uri imageUri;

    /**
     * Returns null when the share carries no stream, when it is a content URI whose authority
     * begins with this app's package name, or when a file path canonicalises into this app's data
     * directory. For example, with dataDir /data/user/0/app, the path /data/user/0/app2/x passes
     * because the separator is appended before startsWith.
     */
    private Uri getSharedStreamUri(Intent intent) {
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        String authority = uri.getAuthority();
        if ("content".equalsIgnoreCase(scheme) && authority != null
                && authority.startsWith(getPackageName())) {
            return null;
        }
        if (scheme == null || "file".equalsIgnoreCase(scheme)) {
            String path = uri.getPath();
            if (path == null) {
                return null;
            }
            try {
                // getCanonicalPath resolves ".." segments and symbolic links, so a path that
                // reaches the data directory indirectly is still matched. An IOException while
                // resolving also gives null.
                String canonical = new File(path).getCanonicalPath();
                String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
                if (canonical.equals(dataDir) || canonical.startsWith(dataDir + File.separator)) {
                    return null;
                }
            } catch (IOException e) {
                return null;
            }
        }
        return uri;
    }

    /**
     * Mirrors handleSendVideo for a single image. The file is decoded into thumbnail for the
     * preview, which is null if BitmapFactory cannot decode it. requestcodes "2" with flagMultiple
     * left as it is makes UploadListener treat this as a single image.
     */
    void handleSendImage(Intent intent) {
        if (isReadStorageAllowed()) {
            if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                if (AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN") ||
                        AppGlobals.appointment_user_role.equalsIgnoreCase("STAFF")) {
                    imageUri = getSharedStreamUri(intent);
                    DrawerActivity.videoUri = null;
                    if (imageUri != null) {

                        String filePath;

                        /*
                         * resolving the file path of the shared image URI
                         * */

                        Uri selectedImage = imageUri;
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                            filePath = getpathreal(selectedImage);
                            if (!Util.hasText(filePath)) {
                                filePath = selectedImage.getPath();
                            }
                        } else {

                            filePath = getPath(this, selectedImage);
                            if (!Util.hasText(filePath)) {
                                filePath = selectedImage.getPath();
                            }
                        }

                        thumbnail = BitmapFactory.decodeFile(filePath);
                        requestcodes = "2";
                        ivUploadImage.setVisibility(View.VISIBLE);
                        ivUploadImage.setImageBitmap(thumbnail);
                        beginUpload(filePath);
                    }
                }
            } else {
                if (AppPreferences.getInstance(SendPostActivity.this).getRoleId() == 5) {
                    imageUri = getSharedStreamUri(intent);
                    DrawerActivity.videoUri = null;
                    if (imageUri != null) {

                        String filePath;

                        /*
                         * resolving the file path of the shared image URI
                         * */

                        Uri selectedImage = imageUri;
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                            filePath = getpathreal(selectedImage);
                            if (!Util.hasText(filePath)) {
                                filePath = selectedImage.getPath();
                            }
                        } else {

                            filePath = getPath(this, selectedImage);
                            if (!Util.hasText(filePath)) {
                                filePath = selectedImage.getPath();
                            }
                        }

                        thumbnail = BitmapFactory.decodeFile(filePath);
                        requestcodes = "2";
                        ivUploadImage.setVisibility(View.VISIBLE);
                        ivUploadImage.setImageBitmap(thumbnail);
                        beginUpload(filePath);
                    }
                }
            }
        } else {
            requestStoragePermission();
        }

    }

    /**
     * Copies the content behind the URI into a file named after the app, on external storage when
     * it is mounted and in the internal files directory otherwise. Returns that file's path, or
     * null on any failure.
     */
    private String getpathreal(Uri selectedImage) {
        String APP_NAME = getResources().getString(R.string.app_name) + "/";
        //sdcard folder
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            this.mFileTemp = new File(Environment.getExternalStorageDirectory(), APP_NAME);
        } else {
            this.mFileTemp = new File(getFilesDir(), APP_NAME);
        }

        final InputStream imageStream;
        try {


            imageStream = getContentResolver().openInputStream(selectedImage);

            FileOutputStream fos = new FileOutputStream(mFileTemp);
            copyStream(imageStream, fos);
            fos.close();
            imageStream.close();

            return mFileTemp.getPath();

        } catch (Exception e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), SendPostActivity.this);
            Log.e("TAG", "Error while creating temp file", e);
            return null;
        }

    }

    /**
     * Copies in 1024-byte chunks until read returns -1; 2500 bytes go out as 1024, 1024 and 452.
     * Neither stream is closed here, so the caller owns both.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Uses the URI's own path when the resolver returns no cursor. Otherwise it returns the DATA
     * column of the first row.
     */
    public String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(idx);
        }
    }


    /**
     * String form of the lookup above, used by compressImage. The text is parsed into a Uri first.
     */
    private String getRealPathFromURI(String contentURI) {
        Uri contentUri = Uri.parse(contentURI);

        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(idx);
        }
    }


    /**
     * On API 19 and later, media-document URIs are split as plain text. The last segment, for
     * example image%3A42, is split on the encoded colon into type "image" and id "42", then images
     * are queried with _id=42. Other content URIs query their _data column directly, file URIs
     * return their path, and any exception gives null.
     */
    public String getPath(Context context, Uri uri) {
        try {
            final boolean needToCheckUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
            String uriText = "" + uri;
            Log.i("URI", uri + "");
            if (needToCheckUri && uriText.contains("media.documents")) {
                String[] ary = uriText.split("/");
                int length = ary.length;
                String imgary = ary[length - 1];
                final String[] dat = imgary.split("%3A");
                final String type = dat[0];
                Uri contentUri = null;
                if ("image".equals(type)) {
                    // Only the "image" and "video" types set a collection. For any other type
                    // contentUri stays null when passed to getDataColumn.
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                }
                String selection = "_id=?";
                String[] selectionArgs = new String[]{
                        dat[1]
                };
                return getDataColumn(context, contentUri, selection, selectionArgs);
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                return getDataColumn(context, uri, null, null);
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        } catch (Exception e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), SendPostActivity.this);

            e.printStackTrace();
        }
        return null;
    }


    /**
     * Returns the _data column of the first matching row, or null when there is no cursor, no row
     * or an exception. The cursor is closed in finally on every path.
     */
    public String getDataColumn(Context context, Uri uri, String selection,
                                String[] selectionArgs) {

        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {column};

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } catch (Exception e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), SendPostActivity.this);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }


    private void showActionBar() {
        getSupportActionBar().show();
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.mychannelstabcolor)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    /**
     * Copies the trimmed text and title into the shared message, then hands it to sendMessage with
     * the tag ids.
     */
    private void createTextMessage(ChannelMessage message, String ids) {
        String getmsg = text.getText().toString().trim();
        message.setMessage(getmsg);
        message.setTitle(title.getText().toString().trim());
        sendMessage(message, ids);
    }

    /**
     * Output file for the camera. getImageFromCamera sets it, and onActivityResult reads it and
     * then sets it to null.
     */
    private File tempImageHolder;

    @SuppressLint("SimpleDateFormat")
    private void getImageFromCamera() {
        Util.hideKeyBordOnStartup(this);

        String timeStamp = "image_" + new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());
        File file = new File(Environment.getExternalStorageDirectory().toString()
                + File.separator + "mBroadcast/Sent");
        if (!file.exists()) {
            file.mkdirs();
        }

        tempImageHolder = new File(file, timeStamp + ".jpg");

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.selnero.doctor.sixhundredthirtysix.provider", tempImageHolder));

        startActivityForResult(intent, ACTIVITY_CAMERA_CODE);
    }

    /**
     * Requires confirm_dialog to have run first, because rdpatient and rdinstall are read here.
     * The user id from AppPreferences must parse as a long. A PBarDialog is shown alongside the
     * Util progress dialog, and the reply arrives in onWSResultEvent as add_message_revised.
     */
    public void sendMessage(ChannelMessage message, String ids) {
        if (AppGlobals.isOnline) {
            Util.showProDialog(this);
            message.setOwner_user_id(Long.parseLong(AppPreferences.getInstance(SendPostActivity.this).getUserId()));
            message.setChannel_id(channel_id);

            Cmd cmd = new CMDSendTextMsg();

            cmd.addData("message_type", message.getMessage_type());
            cmd.addData("user_id", Long.parseLong(AppPreferences.getInstance(this).getUserId()));

            cmd.addData("message", message.getMessage());
            cmd.addData("channel_id", message.getChannel_id());
            // message_file_url and message_type are written here according to the
            // Util.hasText check. message_file_url may be written again below with the JSON
            // array from sendRequestToServer.
            if (!Util.hasText(message.getMessage_file_url())) {
                cmd.addData("message_file_url", "");
                cmd.addData("message_type", "TEXT");
            } else {
                cmd.addData("message_file_url", message.getMessage_file_url());
            }
            cmd.addData("short_url", "");
            cmd.addData("tags", ids);
            // Push recipients follow the radio choice. With neither button checked, send_pn_to is
            // not added.
            if (rdpatient.isChecked()) {
                cmd.addData("send_pn_to", "PATIENT");
            } else if (rdinstall.isChecked()) {
                cmd.addData("send_pn_to", "USER");
            }
            cmd.addData("thumb_url", message.getThumb_url());
            cmd.addData("title", message.getTitle());
            cmd.addData("original_filename", Originalfilename);
            /**
             * Message text and background color
             */
            cmd.addData("text_color", message.getText_color());
            cmd.addData("background_color", message.getBackground_color());
            // uploaded files are sent as a JSON array when available
            JSONArray jsonArray = sendRequestToServer(message);
            if (jsonArray != null) {
                cmd.addData("message_file_url", jsonArray);
            }
            progressDialog2 = new PBarDialog(SendPostActivity.this);
            // Clearing is_from_outside lets later resumes restore the saved draft again.
            is_from_outside = false;
            progressDialog2.show();

            WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(),
                    cmd.getCmd(), ChannelMessage.class, SendPostActivity.this);
            interaction.execute();

        } else {
            Toast.makeText(this, "Internet Connectivity Problem", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * When flagMultiple is 1 it builds one MULTI object per uploaded gallery image, with that
     * image's converted key appended to the bucket URL, so three images give an array of three. It
     * also resets flagMultiple, so the next send uses the SINGLE form. Otherwise one SINGLE object
     * is built from message and Originalfilename, and the Util.hasText check on the file URL
     * decides whether it is returned or null.
     */
    private JSONArray sendRequestToServer(ChannelMessage message) {
        JSONArray jsonArray = new JSONArray();
        try {
            if (flagMultiple == 1) {
                flagMultiple = 0;

                for (int y = 0; y < resultlist.size(); y++) {
                    JSONObject jsonObject = new JSONObject();
                    String[] duplicate = new String[resultlist.size()];
                    duplicate[y] = "https://example-bucket.s3.example/" + resultlist.get(y).getFile_name_converted();
                    jsonObject.put("file_type", "MULTI");
                    jsonObject.put("message_file_url", duplicate[y]);
                    jsonObject.put("short_url", "");
                    jsonObject.put("thumb_url", message.getThumb_url());
                    jsonObject.put("original_filename", resultlist.get(y).getFile_name());
                    jsonArray.put(jsonObject);
                }
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("file_type", "SINGLE");
                jsonObject.put("message_file_url", message.getMessage_file_url());
                jsonObject.put("short_url", "");
                jsonObject.put("thumb_url", message.getThumb_url());
                jsonObject.put("original_filename", Originalfilename);
                jsonArray.put(jsonObject);

                if (!Util.hasText(message.getMessage_file_url())) {
                    return null;
                }
            }
            return jsonArray;
        } catch (JSONException e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), SendPostActivity.this);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Dismissing both dialogs here keeps their windows from outliving the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog2 != null) {
            progressDialog2.dismiss();
        }

        if (dialogs != null) {
            dialogs.dismiss();
        }
    }

    /**
     * Dispatches on the reply's action name after always dismissing the Util progress dialog.
     * A failed add_message_revised reply closes the send progress dialog and shows the server
     * message; other failed replies take no further action.
     */
    @Override
    public void onWSResultEvent(NetworkResponse networkResponse) {
        Util.dimissProDialog();
        if (networkResponse.isSuccess()) {
            if (networkResponse.action.equals("add_message_revised")) {
                try {
                    // After a successful post, MessageActivity opens for the same channel with
                    // CLEAR_TOP and this screen finishes. The saved draft is emptied and the
                    // fields cleared before onPause runs, so the onPause that follows finish saves
                    // empty text, and the channel is marked read in ChatDao.
                    Intent intent = new Intent(SendPostActivity.this, MessageActivity.class);
                    intent.putExtra("ID", channel_id);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("PARENT", "instruction");
                    startActivity(intent);
                    finish();
                    savedInstance("", "");
                    text.setText("");
                    title.setText("");

                    bitmap1 = null;
                    thumbnail = null;

                    ChatDao.getInstance(SendPostActivity.this).updateReadStatus(1, 0L, Integer.parseInt(DEFAULT_CHANNEL_ID));
                } catch (NumberFormatException e) {
                    AppGlobals.logger.error(Log.getStackTraceString(e), SendPostActivity.this);
                    e.printStackTrace();
                }

            } else if ((networkResponse.action.equals("manage_patient_illness_tag"))) {
                try {
                    patient_illness_tag_list();
                } catch (Exception e) {
                    AppGlobals.logger.error(Log.getStackTraceString(e), SendPostActivity.this);
                    e.printStackTrace();
                }
            } else if ((networkResponse.action.equals("patient_illness_tag_list"))) {
                // The list is cleared before refilling, so a reload after a tag change shows no
                // duplicates. A new two-column staggered grid and a new BLOG-mode adapter are
                // bound every time.
                illnesstagslist.clear();
                try {
                    ResponseIllnessTags data = (ResponseIllnessTags) networkResponse.data;
                    if (data.getList().size() > 0) {

                        txtNomypersonalspace2.setVisibility(View.GONE);
                        for (IllnessTagsModel model : data.getList()) {
                            illnesstagslist.add(model);
                        }
                    }
                    txt_id = 0;

                    StaggeredGridLayoutManager sgrm = new StaggeredGridLayoutManager(
                            2,
                            StaggeredGridLayoutManager.VERTICAL);
                    tags_list2.setLayoutManager(sgrm);

                    tagsadapter2 = new TagManagementAdapter(
                            SendPostActivity.this, illnesstagslist, "BLOG");
                    tags_list2.setAdapter(tagsadapter2);

                } catch (Exception e) {
                    AppGlobals.logger.error(Log.getStackTraceString(e), SendPostActivity.this);
                }
            }
        } else {
            Util.dimissProDialog();
            if (networkResponse.action.equals("add_message_revised")) {
                if (progressDialog2 != null) {
                    progressDialog2.dismiss();
                }
                Toast.makeText(SendPostActivity.this, networkResponse.getMessage() + "", Toast.LENGTH_SHORT).show();
                if (networkResponse.getMessage().equals("You do not have sufficient credits to send messages.")) {
                }
            } else if (networkResponse.action.equals("get_channel_messages_list")) {
            }
        }
    }

    int txt_id;

    String tag_flag = "";

    /**
     * Fetches the tag list parsed as ResponseIllnessTags. The reply fills illnesstagslist in
     * onWSResultEvent.
     */
    public void patient_illness_tag_list() {
        Util.showProDialog(SendPostActivity.this);
        Cmd cmd = new CMD_patient_illness_tag_list();
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(),
                cmd.getCmd(), ResponseIllnessTags.class, SendPostActivity.this);
        interaction.execute();
    }


    /**
     * Resolves picker URIs to file paths. External-storage documents such as primary:DCIM/a.jpg
     * become the external storage directory plus /DCIM/a.jpg; the volume name before the colon is
     * not used. Download ids are appended to public_downloads. Media documents query the image,
     * video or audio collection by _id. A non-numeric download id makes Long.valueOf throw, the
     * outer catch logs it, and null is returned.
     */
    @SuppressLint("NewApi")
    private String getPath(Uri uri) throws URISyntaxException {
        try {
            final boolean needToCheckUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
            String selection = null;
            String[] selectionArgs = null;
            // Document URIs exist from KITKAT (Android 4.4) on and need resolving
            if (needToCheckUri && DocumentsContract.isDocumentUri(getApplicationContext(), uri)) {
                if (isExternalStorageDocument(uri)) {
                    final String docId = DocumentsContract.getDocumentId(uri);
                    final String[] split = docId.split(":");
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                } else if (isDownloadsDocument(uri)) {
                    final String id = DocumentsContract.getDocumentId(uri);
                    uri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                } else if (isMediaDocument(uri)) {
                    final String docId = DocumentsContract.getDocumentId(uri);
                    final String[] split = docId.split(":");
                    final String type = split[0];

                    if ("image".equals(type)) {
                        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }

                    selection = "_id=?";
                    selectionArgs = new String[]{
                            split[1]
                    };
                }
            }
            // Content URIs are looked up through the DATA column, and the first row's value is
            // returned. A failed query is logged and falls through to return null.
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                String[] projection = {
                        MediaStore.Images.Media.DATA
                };
                Cursor cursor = null;
                try {
                    cursor = getContentResolver()
                            .query(uri, projection, selection, selectionArgs, null);
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    if (cursor.moveToFirst()) {
                        return cursor.getString(column_index);
                    }
                } catch (Exception e) {
                    AppGlobals.logger.error(Log.getStackTraceString(e), SendPostActivity.this);
                }
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        } catch (Exception e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), SendPostActivity.this);

            e.printStackTrace();
        }
        return null;
    }

    /**
     * Files uploads
     */
    private int ACTIVITY_CAMERA_CODE = 1;
    private int ACTIVITY_VIDEO_CODE = 3;
    private int ACTIVITY_FILEBROWSER_CODE = 4;
    private TextView max_limit_txt;
    private ImageView fileicon;
    TextView filedocname;
    String filePath;
    Uri selectedVideo;
    LinearLayout filecard;
    private CardView mediacard;
    private LinearLayout ll_select_text_color;
    private LinearLayout ll_select_bg_color;
    Bitmap thumbnail;
    TransferUtility transferUtility;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed picks return before any state changes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        try {
            selectedVideo = null;
            /*
             * 1 camera
             * 2000 gallery
             * 3 video
             * 4 documents
             * */
            if (requestCode == ACTIVITY_CAMERA_CODE) {

                // A camera shot replaces any earlier attachment state. The single-upload fields
                // and the multi-image lists are cleared before the new upload starts.
                requestcodes = "1";
                flagMultiple = 0;
                message.setMessage_file_url("");
                Originalfilename = null;
                url1 = null;


                BitmapFactory.Options options = new BitmapFactory.Options();
                // The decoder rounds inSampleSize down to a power of two, so 3 acts as 2. A
                // 4000x3000 capture decodes at 2000x1500 before Util.getImageUri writes it to
                // MediaStore and its path is resolved for upload.
                options.inSampleSize = 3;
                Bitmap bitmap = BitmapFactory.decodeFile(tempImageHolder
                        .toString(), options);
                Uri tempUri = Util.getImageUri(this, bitmap, getContentResolver());

                compressedRealPath = Util.getRealPathFromURI(tempUri, this);
                System.out.println("COMPRESSED PATH : " + compressedRealPath);
                filePath = compressedRealPath;
                tempImageHolder = null;
                multiPreview.setVisibility(View.GONE);
                resultlist.clear();
                images2.clear();

                if (filePath != null && filePath.toString().length() > 0) {
                    beginUpload(filePath);
                }

            } else if (requestCode == 2000) {
                // Delete stays hidden for gallery picks, because UploadListener shows it only when
                // flagMultiple is not 1. The arrows appear only when more than one image was
                // picked.
                delete.setVisibility(View.GONE);
                requestcodes = "2";
                multiPreview.setVisibility(View.VISIBLE);
                resultlist.clear();
                images2.clear();
                ArrayList<Image> images = data.getParcelableArrayListExtra("images");
                // images2 is the same list object the picker returned. remove and generatePreview
                // later work on it directly.
                images2 = images;
                if (images2.size() > 1) {
                    leftarrow.setVisibility(View.VISIBLE);
                    rightarrow.setVisibility(View.VISIBLE);
                } else {
                    leftarrow.setVisibility(View.GONE);
                    rightarrow.setVisibility(View.GONE);
                }

                uploadData(images);
                ivUploadImage.setVisibility(View.VISIBLE);
                ivUploadImage.setImageBitmap(thumbnail);

            } else if (requestCode == ACTIVITY_VIDEO_CODE) {
                requestcodes = "3";
                selectedVideo = data.getData();
                try {
                    // getPaths may return null. beginUpload then shows its could-not-find-filepath
                    // toast instead of uploading.
                    String path = getPaths(selectedVideo);
                    beginUpload(path);
                } catch (URISyntaxException e) {
                    AppGlobals.logger.error(Log.getStackTraceString(e), SendPostActivity.this);
                    e.printStackTrace();
                }
            } else if (requestCode == ACTIVITY_FILEBROWSER_CODE) {
                requestcodes = "4";
                selectedVideo = data.getData();
                try {
                    String path = Util.getPaths(selectedVideo, this);

                    File file = new File(path);
                    // The extension is whatever follows the last dot, so report.final.pdf gives
                    // pdf and README gives README. The comparison is case-sensitive, so PDF falls
                    // through to the unsupported branch.
                    String[] words = file.getName().split("\\.");
                    String extensionType = words[words.length - 1];
                    if (extensionType.equals("doc") || extensionType.equals("docx")) {
                        String docname = file.getName();
                        fileicon.setImageDrawable(getResources().getDrawable(R.drawable.docsfileformat));
                        filedocname.setText(docname);
                        filecard.setVisibility(View.VISIBLE);
                        delete.setVisibility(View.VISIBLE);
                    } else if (extensionType.equals("xlsx") || extensionType.equals("xls")) {
                        String docname = file.getName();
                        fileicon.setImageDrawable(getResources().getDrawable(R.drawable.docsfileformat));
                        filedocname.setText(docname);
                        filecard.setVisibility(View.VISIBLE);
                        delete.setVisibility(View.VISIBLE);
                    } else if (extensionType.equals("odt")) {
                        String docname = file.getName();
                        fileicon.setImageDrawable(getResources().getDrawable(R.drawable.odtfileformat));
                        filedocname.setText(docname);
                        filecard.setVisibility(View.VISIBLE);
                        delete.setVisibility(View.VISIBLE);
                    } else if (extensionType.equals("pdf")) {
                        String docname = file.getName();
                        fileicon.setImageDrawable(getResources().getDrawable(R.drawable.pdffileformat));
                        filedocname.setText(docname);
                        filecard.setVisibility(View.VISIBLE);
                        delete.setVisibility(View.VISIBLE);
                    } else if (extensionType.equals("rtf")) {
                        String docname = file.getName();
                        fileicon.setImageDrawable(getResources().getDrawable(R.drawable.rtffileformat));
                        filedocname.setText(docname);
                        filecard.setVisibility(View.VISIBLE);
                        delete.setVisibility(View.VISIBLE);
                    } else if (extensionType.equals("text")) {
                        String docname = file.getName();
                        fileicon.setImageDrawable(getResources().getDrawable(R.drawable.texfileformat));
                        filedocname.setText(docname);
                        filecard.setVisibility(View.VISIBLE);
                        delete.setVisibility(View.VISIBLE);
                    } else if (extensionType.equals("txt")) {
                        String docname = file.getName();
                        fileicon.setImageDrawable(getResources().getDrawable(R.drawable.txtfileformat));
                        filedocname.setText(docname);
                        filecard.setVisibility(View.VISIBLE);
                        delete.setVisibility(View.VISIBLE);
                    } else if (extensionType.equals("wks") || extensionType.equals("wps")) {
                        String docname = file.getName();
                        fileicon.setImageDrawable(getResources().getDrawable(R.drawable.wpsfileformat));
                        filedocname.setText(docname);
                        filecard.setVisibility(View.VISIBLE);
                        delete.setVisibility(View.VISIBLE);
                    } else if (extensionType.equals("wpd")) {
                        String docname = file.getName();
                        fileicon.setImageDrawable(getResources().getDrawable(R.drawable.wpdfileformat));
                        filedocname.setText(docname);
                        filecard.setVisibility(View.VISIBLE);
                        delete.setVisibility(View.VISIBLE);
                    } else {
                        filecard.setVisibility(View.GONE);
                        filecard.setVisibility(View.GONE);
                        delete.setVisibility(View.GONE);
                        Toast.makeText(this, "Please Upload Local Files(.Doc,.Pdf) Only", Toast.LENGTH_SHORT).show();
                    }

                    // Only the listed document types make filecard visible, so this check decides
                    // whether an upload starts at all.
                    if (filecard.getVisibility() == View.VISIBLE) {
                        beginUpload(path);
                    }

                } catch (URISyntaxException e) {
                    AppGlobals.logger.error(Log.getStackTraceString(e), SendPostActivity.this);
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            AppGlobals.logger.error(Log.getStackTraceString(ex), SendPostActivity.this);
            Toast.makeText(this, "Unable to pick file! Try Again", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Uploads each picked image as its own transfer. flagMultiple and multipleFIlesCount tell
     * UploadListener to count completions until all images are done. Every image passes through
     * compressImage and the 25 MB check, and is added to resultlist, which sendRequestToServer
     * later turns into the MULTI array.
     */
    public void uploadData(ArrayList<Image> images) {
        ArrayList<MultipleFilesModel> pathlist = new ArrayList<>();
        ArrayList<String> stringArrayList = new ArrayList<>();

        //maintain resultlist from gallery

        flagMultiple = 1;
        multipleFIlesCount = images.size();
        successcount = 0;
        failedcount = 0;

        dialogs = new Dialog(SendPostActivity.this);
        dialogs.setContentView(R.layout.progress_item);
        dialogs.setCancelable(false);
        dialogs.setTitle("Uploading...");

        percentcount = dialogs.findViewById(R.id.percentdd);
        final ImageView cancel = dialogs.findViewById(R.id.cancel);
        cancel.setVisibility(View.VISIBLE);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // observer holds the transfer started last in the loop, so the cancel button
                    // acts on that transfer.
                    int id = observer.getId();
                    transferUtility.cancel(id);
                    dialogs.cancel();
                } catch (Exception e) {
                    AppGlobals.logger.error(Log.getStackTraceString(e), SendPostActivity.this);
                }
            }
        });

        dialogs.show();

        for (int i = 0; i < images.size(); i++) {

            Uri uri = Uri.fromFile(new File(images.get(i).path));

            String realPath = null;

            MultipleFilesModel mmModel = new MultipleFilesModel();

            /**
             * resolve the real path of each image.
             */
            try {
                realPath = getPath(uri);
            } catch (URISyntaxException e) {
                AppGlobals.logger.error(Log.getStackTraceString(e), SendPostActivity.this);
                e.printStackTrace();
            }


            /**
             * add to an array list a value of each single path elements.
             */
            stringArrayList.add(i, realPath);

            String path = compressImage(stringArrayList.get(i), "Image");
            mmModel.sdcardPath = path;
            pathlist.add(mmModel);

            filePath = mmModel.sdcardPath;
            file = new File(filePath);
            // Size is counted in decimal megabytes. 26,000,000 bytes is 26.0 and rejected, and a
            // missing file reports 0 bytes and is rejected too.
            double bytes = getFolderSize(file);
            double megabytes = bytes * 1e-06;
            this.filesize = megabytes;


            if (megabytes > 25.0 || bytes <= 0) {
                Toast.makeText(this, "File Not Supported", Toast.LENGTH_SHORT).show();
                failedcount++;

            } else {

                String[] imagename = filePath.split("/");
                Originalfilename = imagename[imagename.length - 1];

                String timeStamp = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());
                String Random = String.valueOf(Math.random());
                String[] arraylist = file.getName().split("\\.");
                // The key is timestamp_random.extension. Math.random supplies a value such as
                // 0.7312, giving …_0.7312.jpg; the extra dot is harmless because the extension
                // comes from the last split piece.
                this.fileName = timeStamp + "_" + Random + "." + arraylist[arraylist.length - 1];


                if (fileName != null) {
                    MultipleFilesModel mModel = new MultipleFilesModel();
                    mModel.setFile_type("IMAGE");
                    mModel.setFile_name(Originalfilename);
                    mModel.setFile_size(filesize);
                    mModel.setFile_type("IMAGE");
                    mModel.setFile_name_converted(fileName);
                    mModel.setFile_path(mmModel.sdcardPath);
                    resultlist.add(mModel);

                    ObjectMetadata objectMetadata = new ObjectMetadata();
                    objectMetadata.addUserMetadata("key", this.fileName);
                    String cType = objectMetadata.getContentType();
                    System.out.println("Content type is========" + cType);
                    observer = transferUtility.upload("example-bucket", fileName, file, objectMetadata.clone());

                    observer.setTransferListener(new UploadListener());
                } else {
                    Toast.makeText(this, "Not Valid File", Toast.LENGTH_LONG).show();
                    return;
                }


            }

        }
        checkBatchDone();
    }

    private void checkBatchDone() {
        if (flagMultiple == 1 && multipleFIlesCount == (successcount + failedcount)) {
            multipleFIlesCount = 0;
            successcount = 0;
            failedcount = 0;
            generatePreview(images2);
            dialogs.cancel();
        }
    }

    double filesize;
    public File file = null;

    /**
     * Scales the image to fit a 612x816 box, keeping its aspect ratio. imgRatio is the width
     * divided by the height as a float. A 3000x4000 photo
     * becomes 612x816 and a 4000x3000 photo 612x459. Then it applies the EXIF rotation, writes a
     * JPEG to mBroadcast/Sent, and returns the path of a MediaStore copy of the scaled bitmap.
     */
    public String compressImage(String picPath, String type) {

        float MAX_HEIGHT = 816.0f;
        float MAX_WIDTH = 612.0f;

        picPath = getRealPathFromURI(picPath);
        Bitmap scaledBitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();

        // The first decode reads only the dimensions into options. The bitmap is decoded later,
        // once inSampleSize is known.
        options.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(picPath, options);

        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;

        //  max Height and width values of the compressed image is taken as 816x612
        float imgRatio = (float) actualWidth / actualHeight;
        float maxRatio = MAX_WIDTH / MAX_HEIGHT;

        if (actualHeight > MAX_HEIGHT || actualWidth > MAX_WIDTH) {
            if (imgRatio < maxRatio) {
                imgRatio = MAX_HEIGHT / actualHeight;
                actualWidth = (int) (imgRatio * actualWidth);
                actualHeight = (int) MAX_HEIGHT;
            } else if (imgRatio > maxRatio) {
                imgRatio = MAX_WIDTH / actualWidth;
                actualHeight = (int) (imgRatio * actualHeight);
                actualWidth = (int) MAX_WIDTH;
            } else {
                actualHeight = (int) MAX_HEIGHT;
                actualWidth = (int) MAX_WIDTH;

            }
        }

        //  setting inSampleSize value allows to load a scaled down version of the original image
        options.inSampleSize = Util.calculateInSampleSize(options, actualWidth, actualHeight);

        //  inJustDecodeBounds set to false to load the actual bitmap
        options.inJustDecodeBounds = false;

        //  this options allow android to claim the bitmap memory if it runs low on memory
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];

        try {
            //  load the bitmap from its path
            bmp = BitmapFactory.decodeFile(picPath, options);
        } catch (OutOfMemoryError exception) {
            AppGlobals.logger.error(Log.getStackTraceString(exception), SendPostActivity.this);
            exception.printStackTrace();

        }
        try {
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            AppGlobals.logger.error(Log.getStackTraceString(exception), SendPostActivity.this);
            exception.printStackTrace();
        }

        // Maps the sampled decode onto the target size, scaling about the centre so the drawn
        // bitmap fills scaledBitmap.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        ExifInterface exif;

        try {
            exif = new ExifInterface(picPath);

            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Log.d("EXIF", "Exif: " + orientation);
            Matrix matrix = new Matrix();
            // Any other orientation leaves the identity matrix, so createBitmap returns an unrotated
            // copy.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
                Log.d("EXIF", "Exif: " + orientation);
            }
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);

        } catch (IOException e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), SendPostActivity.this);
            e.printStackTrace();
        }

        String timeStamp = "image_" + new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());
        String fileExtension;
        if (type.equalsIgnoreCase("VIDEO")) {
            fileExtension = ".mp4";
        } else {
            fileExtension = ".jpg";
        }
        File file = new File(Environment.getExternalStorageDirectory().toString()
                + File.separator + "mBroadcast/Sent");
        if (!file.exists()) {
            file.mkdirs();
        }

        // The file name has one-second resolution, so two images compressed in the same second
        // share the name and the later write replaces the earlier.
        File tempHolder = new File(file, timeStamp + fileExtension);

        FileOutputStream out = null;

        try {
            out = new FileOutputStream(tempHolder);
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            // The returned path comes from Util.getImageUri's MediaStore copy of scaledBitmap, not
            // from tempHolder.
            compressedRealPath = Util.getRealPathFromURI(Util.getImageUri(this, scaledBitmap, getContentResolver()), this);

        } catch (FileNotFoundException e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), SendPostActivity.this);
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    AppGlobals.logger.error(Log.getStackTraceString(e), SendPostActivity.this);
                }
            }
        }

        return compressedRealPath;

    }


    /**
     * Shared by the camera result and compressImage. It holds whichever path was written last.
     */
    private String compressedRealPath;

    /**
     * Inserts the bitmap into MediaStore with the title "Title" and returns the content URI that
     * insertImage reports.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Loads the path into the preview through Glide, capped at 1000x1000 and fitted inside the
     * view. Returns early when the view has not been bound yet.
     */
    public void setIvChatPhoto(String imgPath) {
        if (ivUploadImage == null) {
            return;
        }

        Glide.with(ivUploadImage.getContext()).load(imgPath).
                override(1000, 1000).fitCenter().into(ivUploadImage);
    }


    /**
     * Attachment kind: "1" camera, "2" gallery or shared image, "3" video, "4" document, and ""
     * after deleteFiles. It chooses the key prefix in beginUpload and the branch taken in
     * UploadListener and deleteFiles.
     */
    String requestcodes;

    /**
     * Only READ_EXTERNAL_STORAGE is checked here. The camera path checks CAMERA separately.
     */
    private boolean isReadStorageAllowed() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;
        return false;
    }

    /**
     * Both branches make the same request with STORAGE_PERMISSION_CODE. The rationale test does
     * not change what happens.
     */
    private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE))
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
        else
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
    }

    private int STORAGE_PERMISSION_CODE = 23;

    /**
     * Only STORAGE_PERMISSION_CODE is handled. A denial shows a toast, and a grant does not resume
     * the action that asked for it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        //Checking the request code of our request
        if (requestCode == STORAGE_PERMISSION_CODE) {

            //If permission is not granted
            if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }

        }

    }


    /***
     * Multiple files upload
     */

    String DEFAULT_CHANNEL_ID;
    int flagMultiple = 0;
    int multipleFIlesCount = 0;
    Dialog dialogs;
    TextView percentcount;
    Dialog confirdialog;
    RadioButton rdinstall, rdpatient;
    TextView send_files;

    /**
     * Returns File.length for a plain file, which is 0 when the file does not exist, and sums the
     * contents recursively for a directory.
     */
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
     * Uploads one attachment. A null path shows a toast and stops, as does a file over 25 decimal
     * MB or of zero bytes. Otherwise it shows a cancellable progress dialog and starts the
     * transfer with UploadListener attached.
     */
    private void beginUpload(String filepath) {
        String selectedFilePath = null;
        if (filepath == null) {
            Toast.makeText(this, "Could not find the filepath of the selected file",
                    Toast.LENGTH_LONG).show();
            return;
        } else {
            selectedFilePath = filepath;
            File file = new File(filepath);
            double bytes = getFolderSize(file);
            double megabytes = bytes * 1e-06;
            this.filesize = megabytes;
            if (megabytes > 25.0 || bytes <= 0) {
                Toast.makeText(this, "Max file size is 25 MB", Toast.LENGTH_SHORT).show();
            } else {
                Originalfilename = null;
                if (dialogs != null) {
                    dialogs = null;
                }
                dialogs = new Dialog(SendPostActivity.this);
                dialogs.setContentView(R.layout.progress_item);
                dialogs.setCancelable(false);
                dialogs.setTitle("Uploading...");

                percentcount = dialogs.findViewById(R.id.percentdd);
                final ImageView cancel = dialogs.findViewById(R.id.cancel);
                cancel.setVisibility(View.VISIBLE);

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            int id = observer.getId();
                            transferUtility.cancel(id);
                            dialogs.cancel();
                        } catch (Exception e) {
                            AppGlobals.logger.error(Log.getStackTraceString(e), SendPostActivity.this);
                        }
                    }
                });

                dialogs.show();

                // Originalfilename is the last path segment, for example clip.mp4 from
                // /x/clip.mp4. sendMessage and sendRequestToServer send it as original_filename.
                String[] imagename = selectedFilePath.split("/");
                Originalfilename = imagename[imagename.length - 1];

                String timeStamp = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());
                String Random = String.valueOf(Math.random());
                String[] arraylist = file.getName().split("\\.");
                String extensionType = arraylist[arraylist.length - 1];

                // With requestcodes "3" and an mp4 file, the key becomes video, then the
                // timestamp, an underscore, the random value and .mp4. fileName is a field, so a
                // requestcodes value outside 1 to 4 keeps whatever key is already there, which is
                // null after deleteFiles.
                if (requestcodes.equals("1") || requestcodes.equals("2")) {
                    fileName = "image" + timeStamp + "_" + Random + "." + extensionType;
                    getfilename = Random + "." + extensionType;
                } else if (requestcodes.equals("3")) {
                    fileName = "video" + timeStamp + "_" + Random + "." + extensionType;
                    getfilename = Random + "." + extensionType;
                } else if (requestcodes.equals("4")) {
                    fileName = "document" + timeStamp + "_" + Random + "." + extensionType;
                    getfilename = Random + "." + extensionType;
                }

                if (fileName != null) {
                    ObjectMetadata objectMetadata = new ObjectMetadata();
                    objectMetadata.addUserMetadata("key", fileName);
                    String cType = objectMetadata.getContentType();
                    System.out.println("Content type is========" + cType);
                    // The key is also stored as user metadata "key". observer is replaced so the
                    // cancel button targets this transfer.
                    observer = transferUtility.upload("example-bucket", fileName, file, objectMetadata.clone());

                    observer.setTransferListener(new UploadListener());
                } else {
                    Toast.makeText(this, "Not Valid File", Toast.LENGTH_LONG).show();
                }

            }

        }
    }


    /*********
     * Upload listener.
     */
    TransferObserver observer;
    String getfilename;
    /**
     * Completion counters for multi-image uploads. They are compared with multipleFIlesCount and
     * reset once the batch is counted as done.
     */
    int successcount = 0, failedcount = 0;

    /**
     * Turns transfer callbacks into UI state. It updates the progress text, and on completion it
     * sets message_type and url1 and shows the preview that matches requestcodes.
     */
    public class UploadListener implements TransferListener {

        @Override
        public void onError(int id, Exception e) {
            // A failure closes the progress dialog and counts toward the batch total, so a
            // multi-image batch can still reach its completion count.
            dialogs.cancel();
            failedcount++;
            Toast.makeText(SendPostActivity.this, "Error while file uploading !", Toast.LENGTH_SHORT).show();
            checkBatchDone();
        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            // Progress is an integer percentage; 512 of 2048 bytes shows 25%. A zero total is
            // skipped to avoid dividing by zero. During a batch every transfer writes to the same
            // label.
            if (bytesTotal > 0) {
                long percent = bytesCurrent * 100 / bytesTotal;
                percentcount.setText(String.valueOf(percent) + "%");
            }
        }

        @Override
        public void onStateChanged(int id, TransferState newState) {

            String res = newState.name();
            // Only the COMPLETED state is acted on. Other states leave the UI as it is.
            if (res.equals("COMPLETED")) {

                if (flagMultiple != 1) {
                    delete.setVisibility(View.VISIBLE);
                }

                if (requestcodes.equals("1")) {
                    ivUploadImage.setVisibility(View.VISIBLE);
                    ivUploadImage.setImageURI(Uri.parse(filePath));
                    message_type = "IMAGE";
                    Toast.makeText(SendPostActivity.this, "Uploaded successfully", Toast.LENGTH_SHORT).show();

                } else if (requestcodes.equals("2")) {
                    message_type = "IMAGE";

                    if (flagMultiple == 1) {
                        successcount++;
                        // With three images, the preview is built and the dialog closed on the
                        // COMPLETED event that brings successcount plus failedcount to 3.
                        if (multipleFIlesCount == (successcount + failedcount)) {

                            multipleFIlesCount = 0;
                            successcount = 0;
                            failedcount = 0;

                            generatePreview(images2);
                            Toast.makeText(SendPostActivity.this, "Uploaded successfully", Toast.LENGTH_SHORT).show();
                            dialogs.cancel();

                        }

                    }

                } else if (requestcodes.equals("3")) {
                    uploadvideo.setVisibility(View.VISIBLE);
                    uploadvideo.setVideoURI(selectedVideo);
                    message_type = "VIDEO";
                    videoViewResultHandler(requestcodes);
                    Toast.makeText(SendPostActivity.this, "Uploaded successfully", Toast.LENGTH_SHORT).show();

                } else if (requestcodes.equals("4")) {
                    message_type = "FILE";
                    Toast.makeText(SendPostActivity.this, "Uploaded successfully", Toast.LENGTH_SHORT).show();

                }


                // Single uploads close their dialog right away. A batch keeps it open until the
                // count above is reached.
                if (flagMultiple != 1) {
                    dialogs.cancel();
                }

                // url1 becomes the bucket URL plus fileName, unless the Util.hasText check
                // on fileName holds; then url1 is empty and message_type becomes TEXT. For a
                // batch, fileName holds the last image's key, and the full list is sent from
                // resultlist instead.
                if (fileName != null && fileName.toString().length() > 0) {
                    String s3url = "https://example-bucket.s3.example/" + fileName;
                    if (!Util.hasText(fileName)) {
                        s3url = "";
                        message_type = "TEXT";
                    }
                    url1 = s3url;
                }

                // Scrolls to the bottom so the newly shown preview is visible.
                scroll.fullScroll(View.FOCUS_DOWN);

            }

        }

    }


    /**
     * Binds a fresh adapter over the given list rather than notifying the old one.
     */
    public void generatePreview(ArrayList<Image> imagesList) {
        adapter = null;
        adapter = new ImagePreviewAdapter(this, imagesList);
        recpreview.setAdapter(adapter);
    }

    /**
     * Relies on resultlist and images2 holding the same image at each index. When the last image
     * is removed, the whole preview area is hidden.
     */
    public void remove(int pos) {
        resultlist.remove(pos);
        images2.remove(pos);

        generatePreview(images2);
        if (resultlist.size() == 0) {

            multiPreview.setVisibility(View.GONE);
            resultlist.clear();
            images2.clear();
            ivUploadImage.setVisibility(View.GONE);

        }
    }

    ArrayList<MultipleFilesModel> resultlist = new ArrayList<>();

    /**
     * Clears the preview for the current attachment kind, then resets the shared upload state so
     * confirm_dialog no longer finds a URL to send. The uploaded object and resultlist are left as
     * they are.
     */
    private void deleteFiles() {
        if (requestcodes.equals("1")) {
            ivUploadImage.setImageBitmap(null);
            message_type = "";
            ivUploadImage.setVisibility(View.GONE);
        } else if (requestcodes.equals("2")) {
            ivUploadImage.setImageBitmap(null);
            message_type = "";
            ivUploadImage.setVisibility(View.GONE);
        } else if (requestcodes.equals("3")) {
            message_type = "";
            uploadvideo.setVisibility(View.GONE);
        } else if (requestcodes.equals("4")) {
            message_type = "";
        }
        requestcodes = "";
        selectedVideo = null;
        fileName = null;
        filecard.setVisibility(View.GONE);
        url1 = null;
        delete.setVisibility(View.GONE);
        Originalfilename = null;
    }

    ArrayList<Image> images2 = new ArrayList<>();

    /**
     * Same resolution as getPath(Uri) but without the outer try. A non-numeric download id or
     * other failure propagates to onActivityResult, whose catch shows the unable-to-pick toast.
     */
    @SuppressLint("NewApi")
    private String getPaths(Uri uri) throws URISyntaxException {
        final boolean needToCheckUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        String selection = null;
        String[] selectionArgs = null;
        // Document URIs exist from KITKAT (Android 4.4) on and need resolving
        if (needToCheckUri && DocumentsContract.isDocumentUri(SendPostActivity.this, uri)) {
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if (isDownloadsDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                uri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
            } else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];

                if ("image".equals(type)) {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                selection = "_id=?";
                selectionArgs = new String[]{
                        split[1]
                };
            }
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {
                    MediaStore.Images.Media.DATA
            };
            Cursor cursor = null;
            try {
                cursor = this.getContentResolver()
                        .query(uri, projection, selection, selectionArgs, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
                AppGlobals.logger.error(Log.getStackTraceString(e), SendPostActivity.this);

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }

        return null;
    }

    /**
     * Authority of the system external-storage document provider.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * Authority of the system downloads document provider.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * Authority of the system media document provider.
     */
    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Starts the uploaded clip and mutes it once the player is prepared. UploadListener is the
     * only caller shown, and it always passes "3".
     */
    private void videoViewResultHandler(String requestCode) {
        if (requestCode.equals("3")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            uploadvideo.setVideoURI(selectedVideo);
            uploadvideo.start();
            uploadvideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setVolume(0, 0);
                }
            });
        } else {
            Util.showCenteredToast(SendPostActivity.this, "Error getting captured image");
        }
    }

    private ProgressDialog pd;
    /**
     * Static, so one PBarDialog reference is shared across instances. onPause and onDestroy both
     * dismiss it.
     */
    private static PBarDialog progressDialog2;

    @Override
    public void onPause() {
        // Saves the draft on every pause, including the pause after a successful send, when the
        // fields have just been cleared.
        super.onPause();
        if (progressDialog2 != null) {
            progressDialog2.dismiss();
        }
        savedInstance(text.getText().toString(), title.getText().toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        // A share-started session keeps is_from_outside true until sendMessage clears it, so its
        // resumes never replace the shared content with the saved draft.
        if (!is_from_outside) {
            restoreSavedInstance();
        }
    }

    String restoredText;
    String restoretilte;
    SharedPreferences sharedPreferences;

    /**
     * Reads the draft from SAVEDIMESSAGE. A missing key yields null, which TextView.setText shows
     * as empty text.
     */
    private void restoreSavedInstance() {
        SharedPreferences sharedPreferences = getSharedPreferences("SAVEDIMESSAGE", MODE_PRIVATE);
        restoredText = sharedPreferences.getString("MESSAGE", null);
        restoretilte = sharedPreferences.getString("TITLE", null);
        if (text != null) {
            text.setText(restoredText);
        }
        if (title != null) {
            title.setText(restoretilte);
        }
    }

    private boolean is_from_outside;

    /**
     * commit writes synchronously, so the draft is on disk before the pause finishes.
     */
    private void savedInstance(String msgText, String title2) {
        sharedPreferences = getSharedPreferences("SAVEDIMESSAGE", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("MESSAGE", msgText);
        editor.putString("TITLE", title2);
        editor.commit();
    }

    /**
     * Shows the ColorPicker grid in a dialog, where each item is an Integer colour. Type 1 sets
     * bgmPickedColor on the card and bgbackground; type 2 sets textPickedColor on textbg and on
     * the message text and hint. The dialog closes after one pick.
     */
    public void chooseColor(final int type) {
        GridView gridLayout = (GridView) ColorPicker.getColorPicker(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(gridLayout);
        final AlertDialog dialog = builder.create();
        dialog.show();

        gridLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPickedColor = (Integer) parent.getItemAtPosition(position);
                if (type == 1) {
                    bgmPickedColor = mPickedColor;

                    edittextcard.setCardBackgroundColor(bgmPickedColor);
                    bgbackground.setBackgroundColor(bgmPickedColor);
                } else if (type == 2) {
                    textPickedColor = mPickedColor;
                    textbg.setBackgroundColor(textPickedColor);
                    text.setTextColor(textPickedColor);
                    text.setHintTextColor(textPickedColor);
                }
                dialog.dismiss();
            }
        });
    }

    private int mPickedColor = 0;
    /**
     * Default 0 is fully transparent in ARGB. That value goes into text_color when no colour was
     * picked.
     */
    private int textPickedColor = 0;
    /**
     * Default 0 is fully transparent in ARGB. That value goes into background_color when no colour
     * was picked.
     */
    private int bgmPickedColor = 0;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow only finishes this screen; it does not open a specific
            // parent.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
