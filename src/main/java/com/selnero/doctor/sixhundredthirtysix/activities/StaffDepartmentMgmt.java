/*
 * Shows a hospital's departments in a searchable list with a side alphabet index, and lets the
 * user add, view, edit or delete a department through dialogs. Every server call goes through
 * WSInteraction with this activity as listener, and onWSResultEvent tells the replies apart by
 * their action string. A department image is picked from the camera or gallery, resolved to a file
 * path, uploaded with TransferUtility, and its public URL kept in openfilepath once the upload
 * completes. The manage request reads that URL on submit, so an ADD only passes once an upload has
 * finished. doclist is the list the row adapter shows, shared with it by reference, and the offset
 * field links each list request to its reply.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.AlphaBetList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.DepartmentListModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ReponseStaffDepartmentList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseChildAlphaBetList;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDhospital_department_alpha_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDhospital_get_department_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDhospital_manage_department;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.GPSTracker;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Activity that owns the department list, the add/edit dialog and the image upload flow, and
 * receives every web service reply through onWSResultEvent.
 */
public class StaffDepartmentMgmt extends BaseActivity implements WSEventListener {
    /**
     * Offset of the most recent list request; onWSResultEvent reads it to decide whether a reply
     * replaces the list (0) or adds to it, so a newer request changes how an older reply is
     * handled.
     */
    int offset;
    private Handler mHandler = new Handler();
    int page;
    private RelativeLayout rlmain, rlsubmit;
    RecyclerView recycler_doctor_circle, siderec;
    ImageView back;
    /**
     * Rows shown by StaffListAdapter; setRecycler hands this same list object to the adapter as
     * its unfiltered source, so changes here are visible to the adapter without copying.
     */
    ArrayList<DepartmentListModel> doclist = new ArrayList<>();
    ArrayList<AlphaBetList> alphalist = new ArrayList<>();
    LinearLayoutManager drmanager;
    LinearLayoutManager alphamanager;
    /**
     * Buffer that collects every row returned by list replies; at offset 0 it is cleared, refilled
     * and then copied whole into doclist.
     */
    ArrayList<DepartmentListModel> tempdetaillist = new ArrayList<>();
    /**
     * Threshold counter for the slicing block in onWSResultEvent; resetPaginatordata sets it to 0.
     */
    int lastitemcount = 0;
    /**
     * Created only by setRecycler when doclist is non-empty, so code that calls its filter first
     * checks doclist.size() > 0 to avoid a null adapter.
     */
    StaffListAdapter drAdapter;
    AlphaListAdapter alphaAdapter;
    /**
     * Index in tempdetaillist where the next page slice starts; it restarts at 20 on every reset.
     */
    int count = 20;
    /**
     * The current add/view/edit dialog; a successful manage reply dismisses it from
     * onWSResultEvent.
     */
    Dialog add_edit_dialog;
    /**
     * Public URL of the last completed upload; show_add_dialog clears it so a new dialog never
     * reuses an earlier image, and UploadListener sets it on completion.
     */
    String openfilepath = "";
    private TextView edit;
    private EditText edtsearch;
    private TextView txtNosharedfiles;
    private ImageView imgsearch, mainback;
    private TextView total_count, onename;
    FloatingActionButton fab;
    ImageView tickname;
    CircleImageView imgVCCProfile;
    private EditText edtdepartment;
    /**
     * S3 transfer helper obtained from Util in onCreate; beginUpload uses it for every image
     * upload.
     */
    private TransferUtility transferUtility;
    GPSTracker gps;

    /**
     * Binds the views and listeners, then starts the two initial requests: the alphabet index and
     * the full department list at offset 0 with request type "SEARCH".
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.staff_department);
        recycler_doctor_circle = (RecyclerView) findViewById(R.id.mainrec);
        siderec = (RecyclerView) findViewById(R.id.siderec);
        mainback = (ImageView) findViewById(R.id.back);
        txtNosharedfiles = (TextView) findViewById(R.id.txtNosharedfiles);
        total_count = (TextView) findViewById(R.id.total_count);
        edtsearch = findViewById(R.id.edtsearch);
        imgsearch = findViewById(R.id.imgsearch);
        fab = findViewById(R.id.fab);
        gps = new GPSTracker(this);
        transferUtility = Util.getTransferUtility(this);
        // Clears the search text and, when there are rows, resets the filter to the empty query,
        // which restores the full list.
        final ImageView cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    edtsearch.setText("");
                    if (doclist.size() > 0) {
                        drAdapter.getFilter().filter("");
                    }
                } catch (Exception ex) {
                    AppGlobals.logger.error(Log.getStackTraceString(ex), StaffDepartmentMgmt.this);
                }
            }
        });
        mainback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Resets the page counter before the first request.
        page = 0;
        drmanager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        alphamanager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        new ArrayList<>();
        imgsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtsearch.setVisibility(View.VISIBLE);
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DepartmentListModel model = new DepartmentListModel();
                show_add_dialog("ADD", model);
            }
        });
        // Filters the rows on every keystroke and shows the clear button only while the trimmed
        // query is non-empty.
        edtsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // The guard keeps the filter call away from drAdapter while no non-empty list
                    // has ever been shown.
                    if (doclist.size() > 0) {
                        drAdapter.getFilter().filter(s);
                    }
                    if (edtsearch.getText().toString().trim().length() > 0) {
                        cancel.setVisibility(View.VISIBLE);
                    } else {
                        cancel.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    AppGlobals.logger.error(Log.getStackTraceString(ex), StaffDepartmentMgmt.this);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // These run in this order, and the list reply rebuilds the adapter through setRecycler.
        getalphabetlist();
        get_staff_department_list("", 0, "SEARCH");
    }

    /**
     * Builds a fresh dialog for act_type "ADD", "UPDATE" or "VIEW": the header text, the submit
     * button (hidden for VIEW), and for UPDATE/VIEW the model's name and image are filled in.
     * Submit passes act_type and the model's id to add_hospital_manage_department.
     */
    private void show_add_dialog(String act_type, DepartmentListModel model) {
        Util.hideKeyBordOnStartup(StaffDepartmentMgmt.this);
        // Resets the upload results so a submit in this dialog can only use an image uploaded
        // after it opened.
        openfilepath = "";
        fileName = "";
        add_edit_dialog = new Dialog(StaffDepartmentMgmt.this);
        add_edit_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        add_edit_dialog.setContentView(R.layout.add_edit_staff_department);
        add_edit_dialog.setCancelable(true);
        edtdepartment = add_edit_dialog.findViewById(R.id.edtdepartment);
        imgVCCProfile = add_edit_dialog.findViewById(R.id.imgVCCProfile);
        rlsubmit = add_edit_dialog.findViewById(R.id.rlsubmit);
        rlmain = add_edit_dialog.findViewById(R.id.rlmain);
        final ImageView cross = add_edit_dialog.findViewById(R.id.cross);
        final ImageView uploadimage = add_edit_dialog.findViewById(R.id.uploadimage);
        final TextView header = add_edit_dialog.findViewById(R.id.header);
        onename = add_edit_dialog.findViewById(R.id.onename);
        tickname = add_edit_dialog.findViewById(R.id.tickname);
        try {
            // The header string and submit visibility depend on the action; any other act_type
            // leaves the layout defaults.
            if (act_type.equalsIgnoreCase("UPDATE")) {
                header.setText(AppGlobals.getLocalizedString(R.string.edit_dept, StaffDepartmentMgmt.this) + "");
                rlsubmit.setVisibility(View.VISIBLE);
            } else if (act_type.equalsIgnoreCase("ADD")) {
                header.setText(AppGlobals.getLocalizedString(R.string.add_dept, StaffDepartmentMgmt.this) + "");
                rlsubmit.setVisibility(View.VISIBLE);
            } else if (act_type.equalsIgnoreCase("VIEW")) {
                header.setText(AppGlobals.getLocalizedString(R.string.view_dept, StaffDepartmentMgmt.this) + "");
                rlsubmit.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            AppGlobals.logger.error(Log.getStackTraceString(ex), StaffDepartmentMgmt.this);
        }
        // Toggles the required-field marker (onename) against the tick (tickname) by untrimmed
        // length; this listener is registered before the name is filled in, so it also fires on
        // the setText below.
        edtdepartment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edtdepartment.getText().toString().length() > 0) {
                    onename.setVisibility(View.GONE);
                    tickname.setVisibility(View.VISIBLE);
                } else {
                    onename.setVisibility(View.VISIBLE);
                    tickname.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlmain.setVisibility(View.GONE);
                rlmain.clearAnimation();
                add_edit_dialog.dismiss();

            }
        });
        try {
            // Only UPDATE and VIEW show an existing record; ADD starts with an empty name and the
            // layout's image.
            if (act_type.equalsIgnoreCase("UPDATE") || act_type.equalsIgnoreCase("VIEW")) {
                Util.loadImage(imgVCCProfile, model.getImage(), R.drawable.profileplaceholder);
                edtdepartment.setText(model.getName());
                // Posted to the view's queue so the cursor is moved to the end after the text set
                // above has been applied.
                edtdepartment.post(new Runnable() {
                    @Override
                    public void run() {
                        edtdepartment.setSelection(edtdepartment.getText().length());
                    }
                });
                if (!Util.hasText(model.getName())) {
                    onename.setVisibility(View.VISIBLE);
                    tickname.setVisibility(View.GONE);

                } else {
                    onename.setVisibility(View.GONE);
                    tickname.setVisibility(View.VISIBLE);
                }
            }
            // VIEW disables editing and hides the image picker; other modes keep the picker
            // available.
            if (act_type.equalsIgnoreCase("VIEW")) {
                uploadimage.setVisibility(View.GONE);
                edtdepartment.setEnabled(false);
            } else {
                uploadimage.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            AppGlobals.logger.error(Log.getStackTraceString(ex), StaffDepartmentMgmt.this);
        }
        // A second watcher registered after the first; watchers run in order of registration, so
        // this trimmed check is the one whose result stays visible (for example "   " shows the
        // required marker).
        edtdepartment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edtdepartment.getText().toString().trim().length() > 0) {
                    onename.setVisibility(View.GONE);
                    tickname.setVisibility(View.VISIBLE);
                } else {
                    onename.setVisibility(View.VISIBLE);
                    tickname.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        uploadimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });
        // Full-size preview prefers the record's existing image URL and falls back to the newly
        // uploaded URL.
        imgVCCProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.hasText(model.getImage())) {
                    Util.showFullImage(model.getImage(), imgVCCProfile, StaffDepartmentMgmt.this, "", null);
                } else if (Util.hasText(openfilepath)) {
                    Util.showFullImage(openfilepath, imgVCCProfile, StaffDepartmentMgmt.this, "", null);
                }
            }
        });
        // The id is 0 when no model is given; the empty image argument only matters for DELETE,
        // since ADD and UPDATE read openfilepath.
        rlsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = 0;
                if (model != null) {
                    id = model.getId();
                }
                add_hospital_manage_department(act_type, id, "", model);
            }
        });
        add_edit_dialog.show();
        add_edit_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme2;
        add_edit_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        add_edit_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Finishes the activity, then runs the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * Puts the slicing state back to its first-page values and empties the row buffer; called
     * before a fresh list load and on alphabet taps.
     */
    private void resetPaginatordata() {
        count = 20;
        page = 0;
        lastitemcount = 0;
        tempdetaillist.clear();
    }

    /**
     * Request codes that let onActivityResult tell camera results from gallery results.
     */
    private static final int ACTION_TAKE_PHOTO = 1888;

    private static final int ACTION_SELECT_IMAGE = 1234;

    /**
     * Target file handed to the camera; it must still be set when cameraViewResultHandler runs,
     * which then clears it.
     */
    private File tempImageHolder;

    /**
     * Offers camera, gallery or cancel; the tapped item is matched by comparing its label with the
     * same strings.
     */
    private void selectImage() {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(
                StaffDepartmentMgmt.this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    getImageFromCamera();

                } else if (options[item].equals("Choose from Gallery")) {
                    getImageToUpload();
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Shows the progress dialog and posts a department list request with the given search text,
     * offset and request type ("SEARCH" from the full load, "INDEX" from a letter tap); the reply
     * is parsed as ReponseStaffDepartmentList and handled in onWSResultEvent.
     */
    public void get_staff_department_list(String name, int offset, String type) {
        // Stored before sending so the reply handler knows which offset it answers.
        this.offset = offset;
        Util.showProDialog(StaffDepartmentMgmt.this);
        Cmd cmd = new CMDhospital_get_department_list();
        cmd.addData("offset", offset);
        cmd.addData("search", name);
        cmd.addData("request_from", type);
        // Asks the server for every department rather than a filtered subset.
        cmd.addData("show_all_department", "YES");
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ReponseStaffDepartmentList.class, this);
        interaction.execute();
    }

    /**
     * Requests the alphabet index letters; unlike the list request it shows no progress dialog.
     */
    public void getalphabetlist() {
        Cmd cmd = new CMDhospital_department_alpha_list();
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseChildAlphaBetList.class, this);
        interaction.execute();
    }

    /**
     * Sends a hospital_manage_department request for DELETE, ADD or UPDATE; the reply carries no
     * parsed data (null response class) and onWSResultEvent reloads the list on success.
     */
    public void add_hospital_manage_department(String type, int id, String image, DepartmentListModel model) {
        // The image URL is the public URL of the last completed upload, kept in openfilepath.
        String img = openfilepath;
        String uploadedImage = null;
        if (Util.hasText(openfilepath)) {
            uploadedImage = img;
        }
        // DELETE sends an empty name and the image argument as given; no validation or upload is
        // needed.
        if (type.equalsIgnoreCase("DELETE")) {
            Util.showProDialog(StaffDepartmentMgmt.this);
            Cmd cmd = new CMDhospital_manage_department();
            cmd.addData("name", "");
            cmd.addData("department_id", id);
            cmd.addData("image", image);
            cmd.addData("action_type", type);
            WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            interaction.execute();
        } else if (type.equalsIgnoreCase("ADD")) {
            // ADD needs a finished upload first; the request is sent only when
            // Util.eTextValidation returns false for the name field.
            if (!Util.hasText(uploadedImage)) {
                Toast.makeText(this, "Please Upload Department Image", Toast.LENGTH_SHORT).show();
            } else if (!Util.eTextValidation(StaffDepartmentMgmt.this, edtdepartment, "Please Enter Department Name")) {
                Util.showProDialog(StaffDepartmentMgmt.this);
                Cmd cmd = new CMDhospital_manage_department();
                cmd.addData("name", edtdepartment.getText().toString());
                cmd.addData("department_id", id);
                cmd.addData("image", uploadedImage);
                cmd.addData("action_type", type);
                WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
                interaction.execute();

            }
        } else if (type.equalsIgnoreCase("UPDATE")) {
            // UPDATE keeps the record's current image when no new upload finished, and only warns
            // when neither exists.
            if (!Util.hasText(uploadedImage)) {
                uploadedImage = model.getImage();
            }
            if (!Util.hasText(uploadedImage)) {
                Toast.makeText(this, "Please Upload Department Image", Toast.LENGTH_SHORT).show();
            } else if (!Util.eTextValidation(StaffDepartmentMgmt.this, edtdepartment, "Please Enter Department Name")) {
                Util.showProDialog(StaffDepartmentMgmt.this);
                Cmd cmd = new CMDhospital_manage_department();
                cmd.addData("name", edtdepartment.getText().toString());
                cmd.addData("department_id", id);
                cmd.addData("image", uploadedImage);
                cmd.addData("action_type", type);
                WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
                interaction.execute();
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Redraws one row of the department list.
     */
    public void updateItem(int position) {
        drAdapter.notifyItemChanged(position);
    }

    /**
     * Every reply first dismisses the progress dialog. Success branches: a list reply fills the
     * rows, a manage reply reloads the list and index and closes the dialog, an index reply
     * rebuilds the side list. On failure, a list reply at offset 0 shows the empty state and a
     * manage reply shows the server message.
     */
    @Override
    public void onWSResultEvent(NetworkResponse result) {
        Util.dimissProDialog();
        if (result.isSuccess()) {
            if (result.action.equals("hospital_get_department_list")) {
                try {
                    // Offset 0 means a fresh load, so both lists and the slicing state are cleared
                    // before new rows arrive.
                    if (offset == 0) {
                        tempdetaillist.clear();
                        doclist.clear();
                        resetPaginatordata();
                    }
                    // Every row of the reply goes into the buffer first; rows reach doclist either
                    // below at offset 0 or through the slicing block.
                    for (DepartmentListModel modelList : ((ReponseStaffDepartmentList) result.data).getList()) {
                        tempdetaillist.add(modelList);
                    }
                    // This block appends page slices of up to 20 items taken from tempdetaillist,
                    // starting at count. Each slice moves count forward by its size.
                    if (lastitemcount >= 10) {
                        ArrayList<DepartmentListModel> fetched = new ArrayList<>();
                        fetched = tempdetaillist;
                        // Rows in the buffer past count. Example: 45 buffered with count 20 gives
                        // 25, so items 20..39 are appended and count becomes 40; a later pass with
                        // 45 buffered gives 5, so items 40..44 are appended and count becomes 45.
                        int counter = tempdetaillist.size() - count;
                        if (counter > 19) {
                            int preProCount = doclist.size();
                            doclist.addAll(fetched.subList(count, count + 20));
                            count = count + 20;
                            recycler_doctor_circle.getAdapter().notifyItemRangeInserted(preProCount, 20);
                        } else {
                            if (counter > 0 && counter < 20) {
                                doclist.addAll(fetched.subList(count, count + counter));
                                count = count + counter;
                                recycler_doctor_circle.getAdapter().notifyItemRangeInserted(doclist.size() - counter, counter);
                            }
                        }
                    }
                    // On a fresh load the whole buffer becomes the list, and setRecycler builds a
                    // new adapter around it.
                    if (offset == 0) {
                        doclist.addAll(tempdetaillist);
                        setRecycler();
                    }
                } catch (Exception ex) {
                    AppGlobals.logger.error(Log.getStackTraceString(ex), StaffDepartmentMgmt.this);
                    ex.printStackTrace();
                }
            } else if (result.action.equals("hospital_manage_department")) {
                // After add, edit or delete, the list is reloaded from offset 0 and the index
                // refetched so both reflect the server state.
                try {
                    get_staff_department_list("", 0, "SEARCH");
                    getalphabetlist();
                    // The dialog may be null when the first manage action is a delete from a row.
                    if (add_edit_dialog != null) {
                        add_edit_dialog.dismiss();
                    }
                    // Clears the upload key and local path; openfilepath is reset when the next
                    // dialog opens.
                    fileName = "";
                    filePath = "";
                } catch (Exception ex) {
                    AppGlobals.logger.error(Log.getStackTraceString(ex), StaffDepartmentMgmt.this);
                    ex.printStackTrace();
                }
            } else if (result.action.equals("hospital_department_alpha_list")) {
                try {
                    // The index list is rebuilt from scratch on every reply.
                    alphalist.clear();
                    for (AlphaBetList model : ((ResponseChildAlphaBetList) result.data).getAlphabet()) {
                        alphalist.add(model);
                    }
                    setAlphalist(alphalist);
                } catch (Exception ex) {
                    AppGlobals.logger.error(Log.getStackTraceString(ex), StaffDepartmentMgmt.this);
                    ex.printStackTrace();
                }
            }
        } else {
            try {
                // A failed fresh load empties the list and shows the "no items" view; failures at
                // other offsets leave the rows unchanged.
                if (result.action.equals("hospital_get_department_list")) {
                    if (offset == 0) {
                        doclist.clear();
                        resetPaginatordata();
                        setRecycler();
                    }
                }
                else  if (result.action.equals("hospital_manage_department")) {
                    // Shows the server's message for a failed add, edit or delete.
                    Toast.makeText(StaffDepartmentMgmt.this, result.getMessage() + "", Toast.LENGTH_SHORT).show();
                }
                }
             catch (Exception ex) {
                AppGlobals.logger.error(Log.getStackTraceString(ex), StaffDepartmentMgmt.this);
                ex.printStackTrace();
            }
        }
    }

    /**
     * Creates a new adapter over doclist each time it is called and stores it in drAdapter; an
     * empty list hides the RecyclerView and leaves the previous adapter attached.
     */
    public void setRecycler() {
        try {
            recycler_doctor_circle.setLayoutManager(drmanager);
            if (doclist.size() > 0) {
                recycler_doctor_circle.setVisibility(View.VISIBLE);
                txtNosharedfiles.setVisibility(View.GONE);
                drAdapter = new StaffListAdapter(StaffDepartmentMgmt.this, doclist);
                recycler_doctor_circle.setAdapter(drAdapter);
            } else {
                recycler_doctor_circle.setVisibility(View.GONE);
                txtNosharedfiles.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            AppGlobals.logger.error(Log.getStackTraceString(ex), StaffDepartmentMgmt.this);
            ex.printStackTrace();
        }
    }

    /**
     * Redraws every row, then smooth-scrolls so the newly expanded row is in view.
     */
    private void scroll_recycle(int position) {
        drAdapter.notifyDataSetChanged();
        recycler_doctor_circle.smoothScrollToPosition(position);
    }

    /**
     * Attaches a new index adapter when there are letters; an empty list keeps whatever adapter
     * was there.
     */
    private void setAlphalist(ArrayList<AlphaBetList> mainlis) {
        siderec.setLayoutManager(alphamanager);
        if (mainlis.size() > 0) {
            AlphaListAdapter adapter = new AlphaListAdapter(StaffDepartmentMgmt.this, mainlis);
            siderec.setAdapter(adapter);
        }
    }

    /**
     * Removes one row from doclist, which is the adapter's unfiltered list, and redraws
     * everything.
     */
    private void remove(int pos) {
        doclist.remove(pos);
        drAdapter.notifyDataSetChanged();
    }

    /**
     * Reacts to S3 transfer events: an error dismisses the progress dialog with a toast, and the
     * COMPLETED state shows the local image and records the public URL; progress and other states
     * are ignored.
     */
    private class UploadListener implements TransferListener {
        @Override
        public void onError(int id, Exception e) {
            Util.dimissProDialog();
            Toast.makeText(StaffDepartmentMgmt.this, "Error while file uploading !", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
        }

        @Override
        public void onStateChanged(int id, TransferState newState) {
            // The state is compared by enum name; only completion ends the progress dialog on
            // success.
            if (newState.name().equals("COMPLETED")) {
                Toast.makeText(StaffDepartmentMgmt.this, "Uploaded Successfully", Toast.LENGTH_SHORT).show();
                Util.dimissProDialog();
                // The preview uses the local file, while openfilepath gets the uploaded key
                // appended to a fixed URL prefix; this URL is what ADD and UPDATE send.
                imgVCCProfile.setImageURI(Uri.parse(filePath));
                openfilepath = "https://media-bucket.example/" + fileName;
            }
        }

    }

    /**
     * Opens the gallery picker for images; the result returns with ACTION_SELECT_IMAGE.
     */
    private void getImageToUpload() {
        Intent chooseImageIntent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(chooseImageIntent, ACTION_SELECT_IMAGE);
    }

    /**
     * Prepares a timestamped .jpg file in an external storage folder, exposes it through the app's
     * FileProvider authority, and asks the camera to write the full photo there.
     */
    @SuppressLint("SimpleDateFormat")
    private void getImageFromCamera() {
        try {
            Util.hideKeyBordOnStartup(StaffDepartmentMgmt.this);
            // The second-level timestamp keeps names distinct unless two captures happen within
            // the same second.
            String mFileName = "image_" + new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss")
                    .format(new Date());
            // Create the parent path
            File path = new File(Environment.getExternalStorageDirectory()
                    .toString() + File.separator + "mBroadcast/Sent");

            // create the parent path if it doesn't exist
            if (!path.exists()) {
                path.mkdirs();
            }
            // Set the file holder and name
            tempImageHolder = new File(path, mFileName + ".jpg");

            // Create the camera capture intent
            Intent pictureIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);

            // apply file to the intent
            Uri mPhotoFileUri = FileProvider.getUriForFile(StaffDepartmentMgmt.this, "com.selnero.doctor.sixhundredthirtysix.provider", tempImageHolder);
            // With EXTRA_OUTPUT set, the camera writes to the file and the result Intent need not
            // carry the image.
            pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoFileUri);

            startActivityForResult(pictureIntent, ACTION_TAKE_PHOTO);
        } catch (Exception ex) {
            AppGlobals.logger.error(Log.getStackTraceString(ex), StaffDepartmentMgmt.this);
            ex.printStackTrace();
        }
    }

    /**
     * Sends each result to its handler; both handlers run inside a catch that only logs, so a null
     * gallery Intent (data.getData() throwing) is logged without the handler's error toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ACTION_SELECT_IMAGE:
                try {
                    galleryViewResultHandler(data.getData(), resultCode);
                } catch (Exception e) {
                    AppGlobals.logger.error(Log.getStackTraceString(e), StaffDepartmentMgmt.this);
                    e.printStackTrace();
                }
                break;

            case ACTION_TAKE_PHOTO:
                try {
                    cameraViewResultHandler(resultCode);
                } catch (Exception e) {
                    AppGlobals.logger.error(Log.getStackTraceString(e), StaffDepartmentMgmt.this);
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * On RESULT_OK resolves the picked URI to a file path and uploads it when a non-empty path
     * came back; any other result shows an error toast.
     */
    private void galleryViewResultHandler(Uri selectedImage, int resultCode) {
        if (resultCode == RESULT_OK) {
            try {
                filePath = getPath(selectedImage);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    try {
                        filePath = getPath(selectedImage);
                    } catch (URISyntaxException ex) {
                        AppGlobals.logger.error(Log.getStackTraceString(ex), StaffDepartmentMgmt.this);
                        ex.printStackTrace();
                    }
                }
            } catch (URISyntaxException ex) {
                AppGlobals.logger.error(Log.getStackTraceString(ex), StaffDepartmentMgmt.this);
                ex.printStackTrace();
            }
            // getPath returns null when it cannot resolve the URI, in which case nothing is
            // uploaded.
            if (filePath != null && filePath.toString().length() > 0) {
                beginUpload(filePath);
            }
        } else {
            Util.showCenteredToast(this, "Error getting selected image");
        }
    }

    /**
     * Matches the authority of external storage document URIs.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Turns a content, document or file URI into a file system path, or returns null. Document
     * URIs are first rewritten into a content query; content URIs are then looked up in the DATA
     * column; file URIs return their path.
     */
    @SuppressLint("NewApi")
    private String getPath(Uri uri) throws URISyntaxException {
        final boolean needToCheckUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        String selection = null;
        String[] selectionArgs = null;
        // Document URIs exist from KITKAT (Android 4.4) on
        if (needToCheckUri && DocumentsContract.isDocumentUri(getApplicationContext(), uri)) {
            // External storage ids look like "primary:Pictures/a.jpg"; the part after the colon is
            // appended to the external storage root, and the volume name before it is not used.
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if (isDownloadsDocument(uri)) {
                // The downloads id is parsed as a number and appended to the public downloads URI;
                // a non-numeric id throws NumberFormatException, which is not caught here.
                final String id = DocumentsContract.getDocumentId(uri);
                uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
            } else if (isMediaDocument(uri)) {
                // Media ids look like "image:42": the type picks the media table and the number
                // becomes the _id selection argument.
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
                // The selection is set for every media document, while the table is switched only
                // for image, video and audio types.
                selection = "_id=?";
                selectionArgs = new String[]{
                        split[1]
                };
            }
        }
        // Queries just the DATA column and returns it from the first row; a failed query, a null
        // cursor or a missing column is logged and ends in null.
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
            } catch (Exception ex) {
                AppGlobals.logger.error(Log.getStackTraceString(ex), StaffDepartmentMgmt.this);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // File URIs already carry the path.
            return uri.getPath();
        }
        // Any other scheme, or a content URI with no row, yields null.
        return null;
    }

    /**
     * Looks up the DATA column of a content URI given as a string; when the query returns no
     * cursor, the URI's own path is returned instead.
     */
    private String getRealPathFromURI(String contentURI) {
        Uri contentUri = Uri.parse(contentURI);
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        // Without a cursor the URI is treated as already holding a usable path.
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            try {
                // Reads only the first row; the cursor is closed even when reading throws.
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                return cursor.getString(idx);
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Picks a decode sample size for the requested size. Example: a 4000x1000 image with 500x500
     * requested gives ratios 2 (height) and 8 (width), so 2; then 4,000,000 / 4 is still over the
     * cap of 500,000, so it rises to 3, where 4,000,000 / 9 is below the cap.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // No downsampling is needed when both dimensions already fit.
        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // Choose the smallest ratio as inSampleSize value, this will guarantee a final image with both dimensions larger than or equal to the requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        // An image with a strange aspect ratio, such as a panorama, may still have too many pixels, so sample down further.
        final float totalPixels = width * height;
        // Anything more than 2x the requested pixels we'll sample down further
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        // Raises the sample size one step at a time until the sampled pixel count is within twice
        // the requested area.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }
        return inSampleSize;
    }

    /**
     * Decodes the image at the given URI to a bitmap of at most about 1.2 million pixels, keeping
     * its aspect ratio; it returns null when the stream cannot be read.
     */
    private Bitmap getBitmap(String path) {
        Uri uri = Uri.parse(path);
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(uri);
            //Decode image size only

            BitmapFactory.Options o = new BitmapFactory.Options();
            // The first pass reads only the dimensions; the stream is then closed and reopened,
            // because decoding consumed it.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, o);
            in.close();

            // Grows scale until width*height/scale² is at most 1.2 million. Example: 4000x3000
            // (12M) gives 3M at 2, 1.33M at 3 and 0.75M at 4, so the loop stops at 4.
            int scale = 1;
            while ((o.outWidth * o.outHeight) * (1 / Math.pow(scale, 2)) > 1.2 * 1000 * 1000) {
                scale++;
            }

            Bitmap b = null;
            in = getContentResolver().openInputStream(uri);
            // Images already within the limit are decoded at full size.
            if (scale > 1) {
                // Steps back to the largest sample size that still leaves more pixels than the
                // target, so the final resize scales down rather than up; in the example, 4
                // becomes 3 and the decode is about 1333x1000.
                scale--;
                // scale to max possible inSampleSize that still yields an image
                // larger than target
                o = new BitmapFactory.Options();
                o.inSampleSize = scale;
                b = BitmapFactory.decodeStream(in, null, o);

                // resize to desired dimensions
                int height = b.getHeight();
                int width = b.getWidth();

                // Solves x*y = 1.2M with x/y equal to the decoded ratio: for 1333x1000 the ratio
                // is about 1.333, y = sqrt(900,000) ≈ 948 and x ≈ 1264.
                double y = Math.sqrt(1.2 * 1000 * 1000 / (((double) width) / height));
                double x = (y / height) * width;

                Bitmap scaledBitmap = Bitmap.createScaledBitmap(b, (int) x,
                        (int) y, true);
                b.recycle();
                b = scaledBitmap;
                System.gc();
            } else {
                b = BitmapFactory.decodeStream(in);
            }
            in.close();
            return b;
        } catch (IOException e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), StaffDepartmentMgmt.this);
            return null;
        }
    }

    /**
     * Resizes an image to fit 612x816, corrects its EXIF rotation, writes it as JPEG at quality 80
     * into the external storage folder, and returns the path that Util resolves for the bitmap
     * stored through Util.getImageUri. mediaFlag only chooses the file suffix.
     */
    public String compressImage(String imageUri, String mediaFlag) {
        String filePath = getRealPathFromURI(imageUri);
        Bitmap scaledBitmap = null;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // by setting this field as true, the actual bitmap pixels are not loaded in the memory. Just the bounds are loaded.
        // Later replaced by the sampled decode; only decodeFile's bounds pass below fills options.
        Bitmap bmp = getBitmap(filePath);
        BitmapFactory.decodeFile(filePath, options);
        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;
        // Fits the image inside 612x816. Example: 3000x1000 gives a ratio of 3, above 0.75, so the
        // width is bound: the scale is 612/3000 = 0.204 and the target becomes 612x204. A
        // 1000x2000 portrait takes the first branch: the scale is 816/2000 = 0.408 and the target
        // becomes 408x816.
        float imgRatio = actualWidth / actualHeight;
        // Width and height values are set maintaining the aspect ratio of the image
        float maxHeight = 816.0f;
        float maxWidth = 612.0f;
        float maxRatio = maxWidth / maxHeight;

        // Images already inside both limits keep their size.
        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            if (imgRatio < maxRatio) {
                imgRatio = maxHeight / actualHeight;
                actualWidth = (int) (imgRatio * actualWidth);
                actualHeight = (int) maxHeight;
            } else if (imgRatio > maxRatio) {
                imgRatio = maxWidth / actualWidth;
                actualHeight = (int) (imgRatio * actualHeight);
                actualWidth = (int) maxWidth;
            } else {
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;

            }
        }
        // Uses the fitted target size as the requested size for the real decode.
        options.inSampleSize = calculateInSampleSize(options, actualWidth,
                actualHeight);
        options.inJustDecodeBounds = false;

        // this options allow android to claim the bitmap memory if it runs low on memory
        options.inPurgeable = true;
        options.inInputShareable = true;
        // Gives the decoder a fixed 16 KB scratch buffer.
        options.inTempStorage = new byte[16 * 1024];

        try {
            bmp = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError exception) {
            AppGlobals.logger.error(Log.getStackTraceString(exception), StaffDepartmentMgmt.this);
            exception.printStackTrace();
        }
        try {
            // Blank canvas at the exact target size; the sampled decode is drawn into it below.
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            AppGlobals.logger.error(Log.getStackTraceString(exception), StaffDepartmentMgmt.this);
            exception.printStackTrace();
        }

        // options.outWidth/outHeight now hold the sampled decode's size, so these ratios stretch
        // it exactly onto the target around its centre.
        float ratiox = actualWidth / (float) options.outWidth;
        float ratioy = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratiox, ratioy, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        // Draws the sampled bitmap centred; the matrix then scales it about the same centre so it
        // fills the canvas.
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
        ExifInterface exif;
        try {
            exif = new ExifInterface(filePath);

            // Only the 90, 180 and 270 degree tags rotate; every other orientation keeps the
            // identity matrix, and an unreadable EXIF leaves the bitmap unrotated.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Log.d("EXIF", "Exif: " + orientation);
            Matrix matrix = new Matrix();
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
            // Copies the bitmap through the rotation matrix; for 90 or 270 degrees the width and
            // height swap.
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), StaffDepartmentMgmt.this);
            e.printStackTrace();
        }

        String mFileName = "image_" + new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss")
                .format(new Date());


        // The suffix follows mediaFlag, while the bytes written are always JPEG.
        String postfix = ".jpg";
        if (mediaFlag.equalsIgnoreCase("VIDEO")) {
            postfix = ".mp4";
        } else {
            postfix = ".jpg";
        }
        // Create the parent path
        File path = new File(Environment.getExternalStorageDirectory()
                .toString() + File.separator + "mBroadcast/Sent");

        // create the parent path if it doesn't exist
        if (!path.exists()) {
            path.mkdirs();
        }
        // Named by the same second-level timestamp pattern as camera files.
        File file = new File(path, mFileName + postfix);

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Writes the scaled bitmap at quality 80 to the new file.
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            // The returned path comes from Util.getImageUri for the same bitmap, so it refers to
            // the stored copy and not to file.
            compressedRealPath = Util.getRealPathFromURI(Util.getImageUri(StaffDepartmentMgmt.this, scaledBitmap, getContentResolver()), StaffDepartmentMgmt.this);
        } catch (FileNotFoundException e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), StaffDepartmentMgmt.this);
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    AppGlobals.logger.error(Log.getStackTraceString(e), StaffDepartmentMgmt.this);
                }
            }
        }

        return compressedRealPath;

    }

    /**
     * Path of the latest processed image, set by compressImage and cameraViewResultHandler.
     */
    private String compressedRealPath;

    /**
     * On RESULT_OK decodes a downsampled copy of the photo the camera wrote, passes it through
     * Util.getImageUri and resolves it to a path, then uploads that path; other results change
     * nothing.
     */
    private void cameraViewResultHandler(int resultCode) {
        if (resultCode == RESULT_OK) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decoding below full resolution keeps the uploaded photo small and the bitmap cheap
            // in memory.
            options.inSampleSize = 3;
            Bitmap thumbnail = BitmapFactory.decodeFile(tempImageHolder.toString(), options);
            // The uploaded file is the copy stored through Util, not the camera's original file.
            compressedRealPath = Util.getRealPathFromURI(Util.getImageUri(StaffDepartmentMgmt.this, thumbnail, getContentResolver()), StaffDepartmentMgmt.this);
            System.out.println("COMPRESSED PATH : " + compressedRealPath);
            filePath = compressedRealPath;
            // Cleared so a later result cannot reuse this capture file.
            tempImageHolder = null;
            if (filePath != null && filePath.toString().length() > 0) {
                beginUpload(filePath);
            }

        }
    }

    /**
     * Local path of the image being uploaded; UploadListener reads it for the preview, and a
     * successful manage reply clears it.
     */
    private String filePath;
    /**
     * S3 key of the current upload; beginUpload sets it, UploadListener builds the public URL from
     * it, and show_add_dialog and the manage reply reset it.
     */
    String fileName;

    /**
     * Starts an S3 upload of the file at path under a unique key and registers UploadListener; the
     * progress dialog shown here is dismissed by the listener on completion or error.
     */
    private void beginUpload(String path) {
        try {
            // A null path gets a toast and no upload.
            if (path == null) {
                Toast.makeText(this, "Could not find the filepath of the selected file",
                        Toast.LENGTH_LONG).show();
                return;
            }
            File file = new File(path);
            Util.showProDialog(StaffDepartmentMgmt.this);
            String timeStamp = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss")
                    .format(new Date());
            // A random number added to the second-level timestamp keeps keys from colliding within
            // the same second.
            String postfix = (Math.random()) + "";
            // The extension is whatever follows the last dot: "scan.png" gives "png"; a name
            // without a dot is used whole as the extension.
            String fileNames[] = file.getName().split("\\.");
            // Key form is "image/" + timestamp + "_" + random + "." + extension, the same value
            // appended to the URL prefix on completion.
            fileName = "image/" + timeStamp + "_" + postfix + "." + fileNames[fileNames.length - 1];
            if (fileName == null)
                Toast.makeText(this, "Not Valid File",
                        Toast.LENGTH_LONG).show();
            else {
                // Stores the key as user metadata on the object; a clone of it goes with the
                // upload call.
                ObjectMetadata mdata = new ObjectMetadata();
                mdata.addUserMetadata("key", fileName);
                System.out.println("Content type is========" + mdata.getContentType());
                TransferObserver observer = transferUtility.upload(
                        "media-bucket",     /* The bucket to upload to */
                        fileName,    /* The key for the uploaded object */
                        file,        /* The file where the data to upload exists */
                        mdata.clone()
                );
                // Transfer events arrive at UploadListener, which sets openfilepath.
                observer.setTransferListener(new UploadListener());
            }
        } catch (Exception ex) {
            AppGlobals.logger.error(Log.getStackTraceString(ex), StaffDepartmentMgmt.this);
            ex.printStackTrace();
        }
    }



    /**
     * Row adapter for departments with an expandable action strip (edit, view, delete) and a name
     * filter. data is what is shown, and mArrayList is the unfiltered list, which is doclist
     * itself.
     */
    public class StaffListAdapter extends RecyclerView.Adapter<StaffListAdapter.ViewHolder> implements Filterable {
        /**
         * Currently displayed rows: either mArrayList itself or a filtered copy produced by
         * getFilter.
         */
        private ArrayList<DepartmentListModel> data;
        /**
         * Unfiltered source; the filter always searches this list, so narrowing and widening the
         * query both work.
         */
        private ArrayList<DepartmentListModel> mArrayList;
        private Context context;
        int share_id, drive_id;
        int pos;
        Dialog confirm_dialog;
        String flagnotify;

        /**
         * Both fields start as the same list object, which show_confirm_dialog relies on to tell
         * whether a filter is active.
         */
        public StaffListAdapter(Context context, ArrayList<DepartmentListModel> data) {
            this.data = data;
            this.mArrayList = data;
            this.context = context;
        }

        @Override
        public StaffListAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.department_list_item, parent, false);
            ViewHolder holder = new ViewHolder(v);
            return holder;
        }

        /**
         * Binds the name, loads the image with a default drawable, and shows or hides the action
         * strip from the model's expand flag, so the state survives view recycling.
         */
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.dr_name.setText(data.get(position).getName());

            Util.loadImage(holder.img,data.get(position).getImage(),R.drawable.children);
            // Collapsed rows show the separator view and hide the actions; expanded rows do the
            // reverse.
            if (!data.get(position).is_expand()) {
                holder.rlsubitem.setVisibility(View.GONE);
                holder.view.setVisibility(View.VISIBLE);
            } else {
                holder.rlsubitem.setVisibility(View.VISIBLE);
                holder.view.setVisibility(View.GONE);
            }
            // Toggles the expand flag stored on the model; expanding also redraws everything and
            // scrolls to the row before this row is redrawn.
            holder.rltop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!data.get(position).is_expand()) {
                        data.get(position).setIs_expand(true);
                        scroll_recycle(position);
                    } else {
                        data.get(position).setIs_expand(false);
                    }
                    notifyItemChanged(position);
                }
            });

            // Edit and view both reuse show_add_dialog with the row's model, differing only in the
            // mode string.
            holder.lledit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    show_add_dialog("UPDATE", data.get(position));
                }
            });

            holder.llview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    show_add_dialog("VIEW", data.get(position));
                }
            });
            // Delete goes through a confirmation dialog first.
            holder.lldelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    show_confirm_dialog(position);
                }
            });


        }
        /**
         * Counts the displayed rows, which is the filtered count while a query is active.
         */
        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Holds the views of one department row.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView dr_name;
            TextView view1;
            private CircleImageView img;
            TextView view;
            private RelativeLayout rltop;
            LinearLayout rlsubitem;
            private LinearLayout lledit, llview, lldelete;

            /**
             * The constructor parameter view shadows the field of the same name, so the field is
             * assigned through this.view.
             */
            public ViewHolder(View view) {
                super(view);
                dr_name = (TextView)view.findViewById(R.id.dr_name);
                img = (CircleImageView)view.findViewById(R.id.img);
                rltop = (RelativeLayout)view.findViewById(R.id.rltop);
                rlsubitem = (LinearLayout)view.findViewById(R.id.rlsubitem);
                lledit = (LinearLayout)view.findViewById(R.id.lledit);
                llview = (LinearLayout)view.findViewById(R.id.llview);
                lldelete = (LinearLayout)view.findViewById(R.id.lldelete);
                view1 = (TextView)view.findViewById(R.id.view1);
                // Separator that is visible only while the row is collapsed.
                this.view = (TextView)view.findViewById(R.id.view);
            }
        }
        /**
         * Shows a yes/no dialog; yes sends the DELETE request and removes the row locally at once,
         * before the server replies.
         */
        private void show_confirm_dialog(final int position) {
            Util.hideKeyBordOnStartup(StaffDepartmentMgmt.this);
            confirm_dialog = new Dialog(StaffDepartmentMgmt.this);
            confirm_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            confirm_dialog.setContentView(R.layout.hospital_confirm_dialog);
            confirm_dialog.setCancelable(true);
            CardView yes_btn = confirm_dialog.findViewById(R.id.crdyes);
            CardView no_btn = confirm_dialog.findViewById(R.id.crdNo);
            yes_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The model is taken from the displayed list, which may be filtered, and is
                    // then found again by identity in doclist.
                    DepartmentListModel removed = data.get(position);
                    add_hospital_manage_department("DELETE", removed.getId(), "", removed);
                    // A reference comparison: when a filter is active, data is a separate list and
                    // needs its own removal; otherwise removing from doclist below covers both.
                    if (data != mArrayList) {
                        data.remove(removed);
                    }
                    // The row's index in the unfiltered list can differ from the clicked position
                    // while filtered.
                    remove(doclist.indexOf(removed));
                    confirm_dialog.dismiss();
                }
            });
            no_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirm_dialog.dismiss();
                }
            });
            confirm_dialog.show();
            confirm_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            confirm_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme2;
            confirm_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        /**
         * Returns a new Filter on each call; performFiltering builds the result list and
         * publishResults swaps it into data and redraws.
         */
        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    // Matching is a case-insensitive substring test on the name: "CARD" matches
                    // "Cardiology".
                    String charString = charSequence.toString();
                    ArrayList<DepartmentListModel> result;
                    // An empty query restores the unfiltered list object itself, so data ==
                    // mArrayList again.
                    if (charString.isEmpty()) {
                        result = mArrayList;
                    } else {
                        ArrayList<DepartmentListModel> filteredList = new ArrayList<>();
                        for (DepartmentListModel androidVersion : mArrayList) {
                            if (androidVersion.getName().toLowerCase().contains(charString.toLowerCase())  ) {
                                filteredList.add(androidVersion);
                            }
                        }

                        result = filteredList;
                    }
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = result;
                    return filterResults;
                }

                // Replaces the displayed list and redraws every row.
                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    data = (ArrayList<DepartmentListModel>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }
    }
    /**
     * Side list of index letters; tapping one highlights it and reloads the department list for
     * that letter.
     */
    public class AlphaListAdapter extends RecyclerView.Adapter<AlphaListAdapter.CustomViewHolder> {
        /**
         * Position of the highlighted letter; -1 means none is selected.
         */
        private int selectedPosition = -1;
        Context context;
        LayoutInflater inflter;
        ArrayList<AlphaBetList> data;

        /**
         * With a null context the constructor returns early, leaving the list and inflater unset.
         */
        public AlphaListAdapter(Context context, ArrayList<AlphaBetList> result) {
            if (context == null)
                return;
            this.context = context;
            this.data = result;
            inflter = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.alphalistitem, viewGroup, false);
            return new CustomViewHolder(view);
        }

        /**
         * The selected letter is drawn in an accent colour and all others in black.
         */
        @Override
        public void onBindViewHolder(CustomViewHolder holder, int position) {
            if (selectedPosition == position) {
                holder.names.setTextColor(Color.parseColor("#ff5726"));
            } else {
                holder.names.setTextColor(Color.parseColor("#000000"));
            }
            holder.names.setText(data.get(position).getCharactor());
        }

        /**
         * Uses the position as the stable id.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Holds one letter view and its tap handler.
         */
        class CustomViewHolder extends RecyclerView.ViewHolder {
            TextView names;
            private RelativeLayout llmain;

            public CustomViewHolder(final View itemView) {
                super(itemView);
                names = (TextView) itemView.findViewById(R.id.name);
                llmain = (RelativeLayout) itemView.findViewById(R.id.llmain);
                // Resets the slicing state, records the selection, requests departments with the
                // letter as search text, offset 0 and type "INDEX", and redraws to move the
                // highlight.
                llmain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resetPaginatordata();
                        selectedPosition = getAdapterPosition();
                        get_staff_department_list(data.get(getAdapterPosition()).getCharactor(), 0, "INDEX");
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }
}
