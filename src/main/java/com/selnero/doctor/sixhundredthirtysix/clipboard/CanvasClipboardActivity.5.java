package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.adapters.LocalPrescriptionAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardTagsModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.LocalPrescriptionModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.MultipleFilesModel;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_doctor_prescription_layout;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.ResponseMultiPres;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.io.File;
import java.net.URISyntaxException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Random;

public class CanvasClipboardActivity extends AppCompatActivity implements WSEventListener {
    TransferObserver observer;
    TransferUtility transferUtility;
    Dialog dialogs;
    private String filePath;
    int i;
    File file;
    String fileName;
    double filesize;
    SharedPreferences.Editor editor;
    ImageView cancel;
    TextView percentcount;

    private RelativeLayout clear;

    String Originalfilename;

    ArrayList<ClipboardTagsModel> tagslist = new ArrayList<>();
    int txt_id = 0;
    String taggings = "disabled";
    int flagMultiple = 0;
    int multipleFIlesCount = 0;
    int offlineupload = 0;
    ArrayList<LocalPrescriptionModel> selected_list = new ArrayList<>();
    ArrayList<MultipleFilesModel> resultlist = new ArrayList<>();

    RecyclerView recyclerdialog;
    File[] filesdialog;
    ArrayList<LocalPrescriptionModel> listdialog = new ArrayList<>();
    Dialog description_dialog2;

    int onlinefileflag = 0;
    int total_size = 0, successcount = 0, failedcount = 0, local = 0, position = 0;


    private TextView buildLabel(String text) {
        // txt_id starts at 0 and is incremented before use, so the first label gets id 1. View ids
        // must be positive, and the click handler subtracts 1 to reach the list index.
        txt_id++;
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(5, 5, 5, 5);

        final TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setPadding((int) dpToPx(16), (int) dpToPx(8),
                (int) dpToPx(16), (int) dpToPx(8));
        textView.setBackgroundResource(R.drawable.label_bg);
        textView.setId(txt_id);
        textView.setLayoutParams(layoutParams);

        // Set a random border color
        final GradientDrawable gradientDrawable = (GradientDrawable) textView
                .getBackground().getCurrent();
        Random rnd = new Random();
        // A 1px stroke with full alpha and random RGB channels, each 0 to 255. Every label gets a
        // different border color on each build.
        gradientDrawable.setStroke(1,
                Color.argb(255, rnd.nextInt(256), rnd.nextInt(256),
                        rnd.nextInt(256)));

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each label's view id is its 1-based creation order, so id - 1 indexes tagslist.
                // This holds only while labels are built in the same order as tagslist is filled
                // and txt_id is never reset in between.
                setTags(tagslist.get(textView.getId() - 1));
            }
        });

        return textView;
    }


    /**
     * Converts dp to device pixels for the current screen density. For example, 16dp on a density
     * of 2.0 gives 32px.
     */
    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Rebuilds the dialog list from the prescription_renreria folder. It also clears the current
     * selection, because the adapter is recreated around the new list.
     */
    public void setdialoglist() {
        listdialog.clear();
        filesdialog = null;

        String path = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "prescription_renreria" + File.separator;
        File f = new File(path);
        // The folder is created on first use, so listFiles() returns an empty array rather than
        // null when there are no files.
        if (!f.exists()) {
            f.mkdirs();
        }
        filesdialog = f.listFiles();

        try {
            if (filesdialog != null) {
                for (int i = 0; i < filesdialog.length; i++) {
                    LocalPrescriptionModel df = new LocalPrescriptionModel();
                    df.setSelected(false);

                    df.setPath(filesdialog[i].getPath());
                    listdialog.add(df);
                }
            }
        } catch (Exception e) {

        }

        // Must run after upload_alert() has created description_dialog2. Otherwise dismiss() is
        // called on null.
        if (listdialog.size() == 0) {
            description_dialog2.dismiss();
        }
        // Reversed so the last entry returned by listFiles() shows first. listFiles() itself
        // guarantees no order.
        Collections.reverse(listdialog);

        selected_list.clear();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(CanvasClipboardActivity.this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerdialog.setLayoutManager(mLayoutManager);
        LocalPrescriptionAdapter mAdapter = new LocalPrescriptionAdapter(CanvasClipboardActivity.this, listdialog, 0);
        recyclerdialog.setAdapter(mAdapter);
    }

    public void taggingdialog() {
        final Dialog close_dialog = new Dialog(this);
        close_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        close_dialog.setContentView(R.layout.close_clipboard_dialog);
        close_dialog.setCancelable(false);
        CardView crdyes = (CardView) close_dialog.findViewById(R.id.crdyes);
        CardView crdNo = (CardView) close_dialog.findViewById(R.id.crdNo);
        TextView head = (TextView) close_dialog.findViewById(R.id.head);
        TextView subhead = (TextView) close_dialog.findViewById(R.id.subhead);

        if (taggings.equalsIgnoreCase("disabled")) {
            head.setText("Enable Tagging ");
            subhead.setText("Are you sure you wanna enable tagging?");

        } else {
            head.setText("Disable Tagging ");
            subhead.setText("Are you sure you wanna disable tagging?");

        }
        crdNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close_dialog.dismiss();
            }
        });
        crdyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (taggings.equalsIgnoreCase("disabled")) {
                    taggings = "enabled";

                    SharedPreferences pref = getSharedPreferences("tagging", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("tagging", taggings);
                    editor.commit();

                } else {
                    taggings = "disabled";
                    SharedPreferences pref = getSharedPreferences("tagging", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("tagging", taggings);
                    editor.commit();
                }
                close_dialog.dismiss();
            }
        });
        close_dialog.show();
        Window window = close_dialog.getWindow();
        close_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    }

    public void upload_alert() {

        description_dialog2 = new Dialog(this);

        description_dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        description_dialog2.setContentView(R.layout.local_pres);
        description_dialog2.setCancelable(true);

        recyclerdialog = (RecyclerView) description_dialog2.findViewById(R.id.recycler);

        TextView upload = (TextView) description_dialog2.findViewById(R.id.upload);
        TextView uploadAll = (TextView) description_dialog2.findViewById(R.id.uploadAll);

        setdialoglist();
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected_list.size() > 0) {
                    ArrayList<String> paths = new ArrayList<String>();
                    for (int k = 0; k < selected_list.size(); k++) {
                        paths.add(selected_list.get(k).getPath());
                    }
                    uploadData(paths);
                    // offlineupload is set after uploadData() has already started the transfers,
                    // so code that runs synchronously inside uploadData() still sees the old
                    // value.
                    offlineupload = 1;
                    description_dialog2.dismiss();
                } else {
                    Toast.makeText(CanvasClipboardActivity.this, "Please select at least 1 prescription", Toast.LENGTH_SHORT).show();
                }


            }
        });
        uploadAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ArrayList<String> paths = new ArrayList<String>();
                for (int k = 0; k < listdialog.size(); k++) {
                    paths.add(listdialog.get(k).getPath());
                }
                // Undoes the display reversal, so files are uploaded in the order listFiles()
                // returned them.
                Collections.reverse(paths);
                uploadData(paths);
                offlineupload=1;
                description_dialog2.dismiss();

            }
        });
        // The dialog is only shown when local files exist, but its window is still styled below
        // either way.
        if (filesdialog == null || filesdialog.length == 0) {
            Toast.makeText(CanvasClipboardActivity.this, "No local prescriptions", Toast.LENGTH_SHORT).show();
        } else
            description_dialog2.show();


        Window window2 = description_dialog2.getWindow();
        description_dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window2.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);


    }

    public void closeDialog() {
        try {
            description_dialog2.dismiss();
            generateofflinepreview();
        } catch (Exception e) {

        }

    }

    /**
     * Merges selection state from the adapter. Checked items are added once, since contains()
     * prevents duplicates, and unchecked items are removed if present.
     */
    public void selectedlist(ArrayList<LocalPrescriptionModel> selected_list2) {

        for (int k = 0; k < selected_list2.size(); k++) {
            if (selected_list2.get(k).isSelected()) {
                if (!selected_list.contains(selected_list2.get(k)))
                    selected_list.add(selected_list2.get(k));
            } else if (selected_list.size() > 0) {
                selected_list.remove(selected_list2.get(k));
            }
        }
    }

    boolean singleflag = false;


    /**
     * Uploads the single fixed file prescription.png from the external storage root. singleflag
     * and onlinefileflag mark this path apart from the multi-file uploadData() path.
     */
    private void beginUpload() {
        singleflag=true;
        Originalfilename = null;
        onlinefileflag = 1;

        String path = Environment.getExternalStorageDirectory() + "/prescription" + ".png";
        file = new File(path);


        long size = getFolderSize(file);
        // Converts bytes to decimal megabytes. For example, 3,500,000 bytes gives 3.5, and
        // anything above 25 is rejected.
        filesize = (double) size * 0.000001;//to convert bytes to mb

        // A size of 0 or less also covers a missing file, because File.length() returns 0 when the
        // file does not exist.
        if (filesize > 25 || size <= 0) {
            Toast.makeText(CanvasClipboardActivity.this, "File Not Supported", Toast.LENGTH_SHORT).show();
        } else {


            dialogs = new Dialog(CanvasClipboardActivity.this);
            dialogs.setContentView(R.layout.progress_item);

            dialogs.setCancelable(false);
            dialogs.setTitle("Uploading...");

            percentcount = (TextView) dialogs.findViewById(R.id.percentdd);
            ImageView cancel = (ImageView) dialogs.findViewById(R.id.cancel);

            cancel.setVisibility(View.VISIBLE);


            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    try {

                        // observer holds only the most recently started transfer, so cancel stops
                        // that one upload. The catch also absorbs the case where no transfer has
                        // started yet.
                        int localID = observer.getId();

                        transferUtility.cancel(localID);

                        dialogs.cancel();
                    } catch (Exception e) {

                    }
                }
            });
            dialogs.show();
            String[] values = path.split("/");

            Originalfilename = values[values.length - 1];

            DateFormat dateFormat = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
            Date date = new Date();

            // The object key is a timestamp, a random double and the original extension. For
            // example, 05_03_2021_14_22_09_0.7312.png. The random part keeps two uploads in the
            // same second from colliding.
            fileName = dateFormat.format(date) + "_" + String.valueOf(Math.random()) + "." + file.getName().split("\\.")[file.getName().split("\\.").length - 1];


            if (fileName == null) {
                Toast.makeText(CanvasClipboardActivity.this, "Not Valid File", Toast.LENGTH_LONG).show();
                return;
            }
            ObjectMetadata md = new ObjectMetadata();
            md.addUserMetadata("key", fileName);

            System.out.println("Content type is========" + md.getContentType());
            observer = transferUtility.upload(
                    "selnero",
                    fileName,
                    file, md.clone());
            observer.setTransferListener(new UploadListener());
        }//end of else
    }


    /**
     * Starts one S3 upload per path, each with its own listener. The counters are reset here so
     * the listener can tally results for this batch. total_size is the input count, including
     * files later rejected for size.
     */
    public void uploadData(ArrayList<String> uris) {
        successcount = 0;
        failedcount = 0;
        local = 0;
        position = 0;
        singleflag = false;

        int count = 0;
        ArrayList<MultipleFilesModel> list = new ArrayList<>();
        ArrayList<String> imagePath = new ArrayList<>();
        flagMultiple = 1;
        resultlist.clear();
        multipleFIlesCount = uris.size();


        count = uris.size();


        total_size = count;


        double size = 0;
        // Dropping the reference does not dismiss an earlier dialog. A new dialog replaces it in
        // the field.
        if (dialogs != null) {
            dialogs = null;
        }
        dialogs = new Dialog(this);
        dialogs.setContentView(R.layout.progress_item);
        dialogs.setCancelable(false);
        dialogs.setTitle("Uploading...");

        percentcount = (TextView) dialogs.findViewById(R.id.percentdd);
        ImageView cancel = (ImageView) dialogs.findViewById(R.id.cancel);
        cancel.setVisibility(View.VISIBLE);
        percentcount.setText("0 %");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                try {

                    int localID = observer.getId();
                    transferUtility.cancel(localID);

                    dialogs.cancel();

                } catch (Exception e) {

                }
            }
        });
        dialogs.show();

        for (int i = 0; i < uris.size(); i++) {
            Uri uri = Uri.fromFile(new File(uris.get(i)));

            MultipleFilesModel mpm = new MultipleFilesModel();
            String path = null;
            try {
                // Each entry is a local file path wrapped as a file: URI, so getPath() returns its
                // path. A null path would make new File() throw below.
                path = getPath(uri);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            imagePath.add(i, path);
            mpm.sdcardPath = path;

            list.add(mpm);
            filePath = mpm.sdcardPath;

            // file, filePath, fileName and Originalfilename are shared fields overwritten on each
            // loop pass. After the loop they describe only the last file.
            file = new File(filePath);

            size = getFolderSize(file);//returns folder size for which the file is to be uploaded
            filesize = (double) size * 0.000001;//to convert bytes to mb

            // An oversized or empty file is skipped with a toast and never added to resultlist.
            // resultlist can therefore be shorter than total_size.
            if (filesize > 25 || size <= 0) {
                Toast.makeText(CanvasClipboardActivity.this, "File Not Supported", Toast.LENGTH_SHORT).show();
            } else {
                String[] values = filePath.split("/");

                Originalfilename = values[values.length - 1];

                DateFormat dateFormat = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
                Date date = new Date();

                fileName = dateFormat.format(date) + "_" + String.valueOf(Math.random()) + "." + file.getName().split("\\.")[file.getName().split("\\.").length - 1];


                if (fileName == null) {
                    Toast.makeText(CanvasClipboardActivity.this, "Not Valid File", Toast.LENGTH_LONG).show();
                    return;
                }
                MultipleFilesModel h = new MultipleFilesModel();
                h.setFile_type("IMAGE");
                h.setFile_name(Originalfilename);
                h.setFile_size(filesize);
                h.setFile_type("IMAGE");
                h.setFile_name_converted(fileName);
                h.setFile_path(mpm.sdcardPath);
                resultlist.add(h);

                ObjectMetadata md = new ObjectMetadata();
                md.addUserMetadata("key", fileName);
                System.out.println("Content type is========" + md.getContentType());
                observer = transferUtility.upload(
                        "selnero",
                        fileName,
                        file, md.clone());
                observer.setTransferListener(new UploadListener());

            }
        }
    }


    /**
     * Returns total bytes, recursing into subfolders. For a plain file it returns File.length().
     * listFiles() can return null for an unreadable directory, and that is not guarded.
     */
    public static long getFolderSize(File dir) {
        if (dir.isDirectory()) {
            long result = 0;
            File[] fileList = dir.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // Recursive call if it's a directory
                result += getFolderSize(fileList[i]);
            }
            return result;
        } else {
            // Sum the file size in bytes
            return dir.length();
        }
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    @SuppressLint("NewApi")
    private String getPath(Uri uri) throws URISyntaxException {
        final boolean needToCheckUri = Build.VERSION.SDK_INT >= 19;
        String selection = null;
        String[] selectionArgs = null;
        // Uri is different in versions after KITKAT (Android 4.4), we need to
        // deal with different Uris.
        if (needToCheckUri && DocumentsContract.isDocumentUri(getApplicationContext(), uri)) {
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // External-storage document ids look like "primary:dir/file.png". The part after
                // the colon is taken as relative to the external storage root, whatever volume the
                // prefix names.
                final String[] split = docId.split(":");
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if (isDownloadsDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                // Download document ids are numeric and are rebuilt as a public downloads content
                // URI. Long.valueOf throws NumberFormatException on a non-numeric id.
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
                // Media document ids look like "image:42". The type picks the MediaStore table and
                // the number is matched against _id.
                selection = "_id=?";
                selectionArgs = new String[]{split[1]};
            }
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = null;
            try {
                cursor = getContentResolver()
                        .query(uri, projection, selection, selectionArgs, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }


    public void get_doctor_prescription_layout() {
        Util.showProDialog(CanvasClipboardActivity.this);
        Cmd cmd = new CMD_get_doctor_prescription_layout();
        // doctor_id is sent only for the HOSPITAL app category. The response arrives through this
        // activity's WSEventListener callbacks.
        if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
            cmd.addData("doctor_id", AppGlobals.doctor_id);
        }
        WSInteraction wsi = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseMultiPres.class, CanvasClipboardActivity.this);
        wsi.execute();
    }


}
