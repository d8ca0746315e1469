/*
 * Lets a doctor manage prescription layout templates. It turns picked content or file URIs into
 * file system paths and shows a full-width dialog where the doctor switches between OPD, IPD and
 * emergency modes and browses that mode's templates in a horizontal list. It also sends fetch and
 * update requests for those templates to the server through WSInteraction. The chosen mode, the
 * title field, the recycler and the pending upload list are fields shared across these methods,
 * and setipdprescription must run first because it is what assigns the recycler, title and
 * empty-list views the others use. Server replies arrive through the WSEventListener callbacks,
 * since this activity passes itself as the listener.
 */
package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.BaseActivity;
import com.selnero.doctor.sixhundredthirtysix.adapters.MultiPrescriptionAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.MultiPresModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.MultipleFilesModel;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_doctor_prescription_layout;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_update_prescription_layout;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.ResponseMultiPres;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.smart.pen.core.services.BleDeviceScannerCallback;
import com.smart.pen.core.services.Offline_Images_Callback;
import com.ugee.pentabletinterfacelibrary.IBleUsbDataReturnInterface;
import java.net.URISyntaxException;
import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class LiveModeActivity extends BaseActivity implements WSEventListener, BleDeviceScannerCallback, Offline_Images_Callback, IBleUsbDataReturnInterface,View.OnClickListener {

    Dialog ipdDialog;
    TextView txtnotemp;
    EditText edt_name12;
    /**
     * Mode sent as template_type; seeded from opdmode when the dialog opens and overwritten by
     * each mode card click.
     */
    String seleted_mode="";
    ImageView ipdimg;
    RecyclerView recycler;
    /**
     * Uploaded files awaiting an ADD update; only the first entry is read, and the list is emptied
     * each time an update request is built.
     */
    ArrayList<MultipleFilesModel> resultlist = new ArrayList<MultipleFilesModel>();
    /**
     * opdmode defaults to OPD, so the dialog opens on the OPD tab; running_version starts empty,
     * so the NEW-only request fields are left out until it is set.
     */
    String opdmode = "OPD", running_version = "";

    Clipboardadapter adapter;
    SharedPreferences.Editor editor;
    ListView list;

    /**
     * Calling equals on the constant means a URI with a null authority returns false instead of
     * throwing.
     */
    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    @SuppressLint("NewApi")
    private String getPath(Uri uri) throws URISyntaxException {
        // DocumentsContract only exists from API 19, so older devices skip straight to the scheme
        // checks.
        final boolean needToCheckUri = Build.VERSION.SDK_INT >= 19;
        String selection = null;
        String[] selectionArgs = null;
        // Uri is different in versions after KITKAT (Android 4.4), we need to
        // deal with different Uris.
        if (needToCheckUri && DocumentsContract.isDocumentUri(getApplicationContext(), uri)) {
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // The document id has the form volume:relative/path, so split[1] is the relative
                // part appended to the external storage directory.
                final String[] split = docId.split(":");
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if (isDownloadsDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                // The numeric download id becomes the last path segment, so the later query needs
                // no selection to target that row.
                uri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
            } else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                // The prefix before the colon picks the media collection; an unrecognised type
                // leaves uri unchanged but still sets the _id selection.
                final String type = split[0];
                if ("image".equals(type)) {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                // Narrows the query on the whole collection to the single item whose id followed
                // the colon.
                selection = "_id=?";
                selectionArgs = new String[]{
                        split[1]
                };
            }
        }
        // Reached with the rewritten URI, or with the original one when it was not a document URI
        // or matched no branch above.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {
                    MediaStore.Images.Media.DATA
            };
            Cursor cursor = null;
            try {
                cursor = getContentResolver()
                        .query(uri, projection, selection, selectionArgs, null);
                // Throws if the provider has no DATA column; the catch below turns that into a
                // null result.
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
            } finally {
                // Runs on every path, including the early return of the row value, so the cursor
                // is always released.
                if (cursor != null)
                    cursor.close();
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }


    /**
     * Builds a fresh dialog on every call, so listeners and view fields are rebound each time it
     * opens.
     */
    public void setipdprescription(ArrayList<MultiPresModel> templatelist) {
        ipdDialog = new Dialog(this);
        ipdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ipdDialog.setContentView(R.layout.custom_full_layout_dialog);
        ipdDialog.setCancelable(false);
        recycler = ipdDialog.findViewById(R.id.recycler);

        ImageView close = ipdDialog.findViewById(R.id.back);
        CardView crdipd = ipdDialog.findViewById(R.id.crdipd);
        CardView crdopd = ipdDialog.findViewById(R.id.crdopd);
        CardView crdemergency = ipdDialog.findViewById(R.id.crdemr);
        final TextView txthead = ipdDialog.findViewById(R.id.txthead);
        final View viewopd = ipdDialog.findViewById(R.id.viewopd);
        final View viewipd = ipdDialog.findViewById(R.id.viewipd);
        final View viewemr = ipdDialog.findViewById(R.id.viewemr);
        ImageView img_add = ipdDialog.findViewById(R.id.img_add);
        edt_name12 = ipdDialog.findViewById(R.id.edt_name);
        txtnotemp = ipdDialog.findViewById(R.id.txtnotemp);
        RelativeLayout rl_reset = ipdDialog.findViewById(R.id.rlreset);
        // Clears the header, footer and side image keys in the clippres preferences; commit writes
        // synchronously, so the cleared values are stored before setHeader runs.
        rl_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ipdimg.setImageDrawable(getResources().getDrawable(R.drawable.smartpen_default_prescription));
                SharedPreferences.Editor editor1;
                SharedPreferences spref = getSharedPreferences("clippres", MODE_PRIVATE);
                editor1 = spref.edit();
                editor1.putString("TOP_HEADER", "");
                editor1.putString("BOTTOM_FOOTER", "");
                editor1.putString("SIDE_IMAGE", "");
                editor1.commit();
                setHeader();
            }
        });
        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A title is required before an image is attached; with an empty title only a
                // snackbar is shown.
                if (edt_name12.getText().length() > 0) {
                    attach_full_img();
                } else {
                    Util.showSnackBar(v, "Enter Title First");
                }
            }
        });

        // Selects the opening tab from opdmode without fetching; any value other than IPD or OPD
        // (case-insensitive) falls through to emergency.
        if (opdmode.equalsIgnoreCase("IPD")) {
            viewopd.setVisibility(View.GONE);
            viewipd.setVisibility(View.VISIBLE);
            viewemr.setVisibility(View.GONE);
            txthead.setText(getString(R.string.ipd));
            seleted_mode = "IPD";
        } else if (opdmode.equalsIgnoreCase("OPD")) {
            viewopd.setVisibility(View.VISIBLE);
            viewipd.setVisibility(View.GONE);
            viewemr.setVisibility(View.GONE);
            txthead.setText(getString(R.string.opd));
            seleted_mode = "OPD";
        } else {
            viewopd.setVisibility(View.GONE);
            viewipd.setVisibility(View.GONE);
            viewemr.setVisibility(View.VISIBLE);
            txthead.setText(getString(R.string.emergency_caps));
            seleted_mode = "EMERGENCY";
        }

        // Each mode card updates the indicator, heading and seleted_mode, then requests that
        // mode's templates from the server.
        crdopd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewopd.setVisibility(View.VISIBLE);
                viewipd.setVisibility(View.GONE);
                viewemr.setVisibility(View.GONE);
                txthead.setText(getString(R.string.opd));
                seleted_mode = "OPD";
                get_doctor_prescription_layout(seleted_mode);
            }
        });
        crdipd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewopd.setVisibility(View.GONE);
                viewipd.setVisibility(View.VISIBLE);
                viewemr.setVisibility(View.GONE);
                txthead.setText(getString(R.string.ipd));
                seleted_mode = "IPD";
                get_doctor_prescription_layout(seleted_mode);
            }
        });
        crdemergency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewopd.setVisibility(View.GONE);
                viewipd.setVisibility(View.GONE);
                viewemr.setVisibility(View.VISIBLE);
                txthead.setText(getString(R.string.emergency_caps));
                seleted_mode = "EMERGENCY";
                get_doctor_prescription_layout(seleted_mode);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ipdDialog.dismiss();
            }
        });
        // Fills the list before show so the dialog appears with its templates or the empty message
        // already set.
        set_template_list(templatelist);

        ipdDialog.show();
        // These window settings are applied after show(); setLayout makes the dialog span the
        // screen width while its height wraps the content.
        ipdDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ipdDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme2;
        ipdDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Installs a new adapter on every call and tags it with LIVE; an empty list reveals the
     * no-template text. Any exception, such as recycler still being null, is logged rather than
     * thrown.
     */
    public void set_template_list(ArrayList<MultiPresModel> templatelist) {
        try {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            recycler.setLayoutManager(linearLayoutManager);
            MultiPrescriptionAdapter ipdadapter = new MultiPrescriptionAdapter(LiveModeActivity.this, templatelist, "LIVE");
            recycler.setAdapter(ipdadapter);
            if (templatelist.size() == 0) {
                txtnotemp.setVisibility(View.VISIBLE);
            } else {
                txtnotemp.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), LiveModeActivity.this);
            e.printStackTrace();
        }
    }

    /**
     * Only top can carry a value; bottom, left, right and preview are always sent as empty
     * strings. For ADD, top is the fixed base plus the first resultlist entry's converted name, so
     * ADD needs at least one entry or the exception is caught and no request goes out; any other
     * action sends an empty top.
     */
    public void update_prescription_layout(String action_type, int prescription_id) {
        try {
            Util.showProDialog(LiveModeActivity.this);

            Cmd cmd = null;

            String top = "", left = "", right = "", bottom = "", download_pres_url = "";
            String imgurl = "";
                if (action_type.equalsIgnoreCase("ADD")) {
                    imgurl = "https://files.example/" + resultlist.get(0).getFile_name_converted();
                }
                top = imgurl;

            cmd = new CMD_update_prescription_layout();

            cmd.addData("bottom", bottom);
            cmd.addData("top", top);
            cmd.addData("left", left);
            cmd.addData("right", right);
            cmd.addData("preview", download_pres_url);
            cmd.addData("template_type", seleted_mode);
                // Template name and old_layout are added only in the NEW version; an empty title
                // is sent as an empty string rather than omitted.
                if (running_version.equalsIgnoreCase("NEW")) {
                    if (edt_name12.getText().length() > 0) {
                        cmd.addData("template_name", edt_name12.getText().toString());
                    } else {
                        cmd.addData("template_name", "");
                    }
                    cmd.addData("old_layout", "NO");
                }


            cmd.addData("action_type", action_type);
            cmd.addData("prescription_id", prescription_id);
            // The title was already copied into the command above, so the field can be cleared
            // now, ready for the next entry.
            edt_name12.setText("");
            // doctor_id is included only when the app category is HOSPITAL.
            if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                    cmd.addData("doctor_id", AppGlobals.doctor_id);
            }

            resultlist.clear();
            // A null response class means the reply is not mapped to a model type, unlike the
            // fetch request.
            WSInteraction task = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            task.execute();

        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), LiveModeActivity.this);
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for the doctor's templates. template_type and old_layout are sent only in
     * the NEW version, so other versions fetch without a mode filter. The reply is parsed as
     * ResponseMultiPres and delivered to this activity's listener callbacks.
     */
    public void get_doctor_prescription_layout(String template_type) {
        Util.showProDialog(LiveModeActivity.this);

        Cmd cmd = null;

        cmd = new CMD_get_doctor_prescription_layout();
        if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                cmd.addData("doctor_id", AppGlobals.doctor_id);
        }
        if (running_version.equalsIgnoreCase("NEW")) {
            cmd.addData("template_type", template_type);
            cmd.addData("old_layout", "NO");
        }

        WSInteraction task = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseMultiPres.class, this);
        task.execute();
    }



}
