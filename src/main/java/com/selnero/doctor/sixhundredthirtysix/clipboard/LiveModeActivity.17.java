/*
 * Hosts the live-mode screen's image handling and prescription upload: choosing a header, footer
 * or side image, cropping it, scaling and rotating it, and saving it, plus sending captured or
 * picked images and the prescription file record to the server. Gallery and camera results arrive
 * in onActivityResult, which sends each by request code to the crop dialog, the external crop
 * screen, the camera handler or the multi-image upload path. The fields type, fileName,
 * imageStoragePath and the header/footer/side paths are shared between these steps, so a pick must
 * be started through selectImage or captureImage before its result is handled. uploadPrescription
 * reads fileName, Originalfilename, filesize, resultlist and the flags to build one add-file
 * command.
 */
package com.selnero.doctor.sixhundredthirtysix.clipboard;
import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import com.edmodo.cropper.CropActivity;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.BaseActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPatientModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.MultipleFilesModel;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_Add_file;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.smart.pen.core.services.BleDeviceScannerCallback;
import com.smart.pen.core.services.Offline_Images_Callback;
import com.ugee.pentabletinterfacelibrary.IBleUsbDataReturnInterface;
import in.myinnos.awesomeimagepicker.models.Image;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the network listener for the upload request and as the pen and tablet callback
 * target named in its interfaces.
 */
public class LiveModeActivity extends BaseActivity implements WSEventListener,BleDeviceScannerCallback,Offline_Images_Callback,IBleUsbDataReturnInterface ,View.OnClickListener {

    /**
     * Output format for images saved through createSaveUri; getMimeType turns it into the file
     * extension and the MIME subtype.
     */
    private Bitmap.CompressFormat mCompressFormat = Bitmap.CompressFormat.PNG;

    /**
     * Page counter that starts at 1; resetPagenumber puts it back to 1.
     */
    int Pagenumber=1;
    String type;
    /**
     * Request codes for the three gallery picks; onActivityResult compares them with the returned
     * request code, so the three values must stay distinct from each other and from 2000, 1888 and
     * 302.
     */
    int HEADER_REQUEST =1055;
    int FOOTER_REQUEST =1033;
    int SIDEIMAGE_REQUEST =1011;
    String headerRealPath;
    String footerRealPath;
    String sideimgRealPath;
    ListView list;
    ImageView header;
    ImageView footer;
    ImageView sideimg;
    String fileName;
    int file_id = 0;
    String opdmode = "OPD";
    ClipboardPatientModel patientModel;
    String Originalfilename;
    double filesize;
    int i;
    int multipleFIlesCount =0;
    /**
     * Files from a multi-image pick, cleared before each such pick; sendRequestToServer reads it
     * when multipleFIlesCount is above 1.
     */
    ArrayList<MultipleFilesModel> resultlist = new ArrayList<>();
    /**
     * When true, the upload refers to the existing file file_id instead of sending 0 as the file
     * id.
     */
    boolean is_history =false;
    boolean flag_attach =false;
    /**
     * Sent as raw_string, but only in the single-file branch of sendRequestToServer.
     */
    String global_json = "";
    /**
     * Both flags are sent as booleans with every upload command.
     */
    boolean flag_bookmarked = false;
    boolean flag_set_health_tip = false;
    /**
     * Builds and posts the add-file command for the current prescription; fileName,
     * Originalfilename and filesize must already be set, and the global clipboard patient model
     * must supply the folder name and id.
     */
    public void uploadPrescription()
    {
        try
        {
            // A progress dialog is shown before the request is built; any exception below is only
            // logged.
            Util.showProDialog(this);
            // The stored file's URL is the fixed bucket base followed by fileName, so a null
            // fileName yields a URL ending in "null".
            String fileUrl ="https://selnero.s3.amazonaws.com/" + fileName;
            patientModel = AppGlobals.getClipGlobalmodel();
            Cmd cmd = new CMD_Add_file();
            cmd.addData("role_id", AppPreferences.getInstance(this).getRoleId());
            cmd.addData("mobile", AppPreferences.getInstance(this).getMobileNo());
            cmd.addData("folder_name", patientModel.getFolder_name());
            cmd.addData("folder_type", "Public");
            cmd.addData("file_type", "IMAGE");
            cmd.addData("file_path", fileUrl);
            cmd.addData("file_size",filesize);
            cmd.addData("memo_text", "");
            cmd.addData("listing_type", "OTHER");
            cmd.addData("is_instruction_bucket","NO");
            cmd.addData("memo_label", "");
            cmd.addData("file_name", Originalfilename);
            cmd.addData("drive_folder_id", patientModel.getFolder_id());
            cmd.addData("category_id", "6");
            cmd.addData("file_caption", "");
            cmd.addData("mode", opdmode);
            cmd.addData("is_pad_prescription", "YES");
            cmd.addData("bookmarked", flag_bookmarked);
            cmd.addData("set_health_tip", flag_set_health_tip);

            // For example, with is_history true and file_id 42, drive_file_id is 42; otherwise it
            // is always 0.
            if(is_history) {
                cmd.addData("drive_file_id", file_id);
            }else
                cmd.addData("drive_file_id", 0);

            // If building the array fails, it returns null and the command is sent without
            // file_array.
            JSONArray files = sendRequestToServer();
            if (files != null) {
                cmd.addData("file_array", files);
            }
            // The post runs through WSInteraction with this activity as the listener, so the reply
            // is handled by the WSEventListener methods.
            WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            interaction.execute();

        } catch (Exception e) {
            AppGlobals.logger.error(""+ Log.getStackTraceString(e), this);
            e.printStackTrace();
        }


    }

    private String filePath;
    /**
     * Only when this is 0 does a multi-image pick set flag_attach.
     */
    int full_img_flag = 0;
    /**
     * Builds the file_array payload: one JSON object per uploaded file, each with file_path,
     * file_name and file_size.
     */
    private JSONArray sendRequestToServer()
    {

        JSONArray file_array = new JSONArray();
        JSONObject json = null;

        try {
            int count = multipleFIlesCount;
            // With two or more files each entry comes from resultlist; with 0 or 1 the single
            // current file is described instead, even if resultlist has entries.
            if (count > 1) {
                for (int i = 0; i < resultlist.size(); i++) {
                    json = new JSONObject();
                    String[] path_array = new String[resultlist.size()];

                    path_array[i] = "https://selnero.s3.amazonaws.com/" + resultlist.get(i).getFile_name_converted();
                    String filePath_from_AWS = path_array[i];

                    json.put("file_path", filePath_from_AWS); // PATH
                    String filename_original = resultlist.get(i).getFile_name();
                    json.put("file_name", filename_original);//ORIGINAL NAME
                    json.put("file_size", resultlist.get(i).getFile_size());//FILESIZE
                    file_array.put(json);
                }
            } else {

                // Single-file entry: file_path is the bucket base plus fileName, file_name is
                // Originalfilename prefixed with "" so null becomes the text "null", and file_size
                // is filesize.
                json = new JSONObject();
                String filePath_from_AWS = "https://selnero.s3.amazonaws.com/" + fileName;
                json.put("file_path", filePath_from_AWS); // PATH
                String filename_original = Originalfilename;
                json.put("file_name", "" + filename_original);//ORIGINAL NAME
                double file_size = filesize;
                json.put("file_size",file_size);//FILESIZE
                json.put("raw_string", global_json);
                file_array.put(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Returns null instead of a partial array, which tells uploadPrescription to leave
            // file_array out.
            return null;
        }

        return file_array;
    }


    /**
     * Path of the downsampled camera image produced by cameraViewResultHandler.
     */
    String compressedRealPath ="";
    /**
     * Last chosen header, footer and side image paths; empty until a crop for that type succeeds.
     */
    String headerPath = "";
    String footerpath = "";
    String sideimagepath = "";
    /**
     * Handles only request 333, the camera permission request; a grant does nothing further and a
     * denial shows a long toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {

        if (requestCode == 333)
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {

            } else
            {
                Toast.makeText(this, ""+getString(R.string.permission_denied), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns true only when the CAMERA permission is already granted.
     */
    private boolean checkCameraPermissionForMarsMallow(Context ctx)
    {
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
        {
            return false;
        }

        return true;
    }

    /**
     * Asks for CAMERA with request code 333, so the answer comes back to
     * onRequestPermissionsResult; the rationale check does not change what happens.
     */
    private void requestCameraPermission()
    {

        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA))
        {

        }

        //And finally ask for the permission
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 333);
    }



    /**
     * Sets the page counter back to its starting value of 1.
     */
    public void resetPagenumber() {
        Pagenumber=1;
    }


    /**
     * Shows a two-option dialog and launches the gallery picker with the request code that matches
     * type, which must be "header", "footer" or "sideimage" (case ignored).
     */
    private void selectImage(final String type) {
        // Clears fileName and stores type in the field so the later result handlers know which
        // slot the image belongs to.
        fileName=null;
        this.type=type;
        final CharSequence[] options = { "Choose from Gallery", "Cancel" };
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Choose from Gallery")) {

                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // Any other type launches nothing, so the pick is dropped without a message.
                    if(type.equalsIgnoreCase("header"))
                        startActivityForResult(intent, HEADER_REQUEST);
                   else if(type.equalsIgnoreCase("footer"))
                        startActivityForResult(intent, FOOTER_REQUEST);
                    else if(type.equalsIgnoreCase("sideimage"))
                       startActivityForResult(intent, SIDEIMAGE_REQUEST);
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }

        });
        builder.show();
    }

    /**
     * Static, so the capture path survives a new instance of this activity.
     */
    private static String imageStoragePath;
    /**
     * Routes results by request code; header picks use the in-app crop dialog, footer and side
     * picks go to CropActivity and come back as 302.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data)
    {

        super.onActivityResult(requestCode, resultCode, data);
        // data is read without a null check here; the multi-image branch below is the only one
        // that checks it.
        if (requestCode ==HEADER_REQUEST && resultCode == RESULT_OK) {

            Uri cropped_Image0 =null;
            cropped_Image0 = data.getData();
            crop_pres_Dialog(cropped_Image0,"");
        }

        else if (requestCode ==FOOTER_REQUEST && resultCode == RESULT_OK) {
            Uri cropped_Image1 = data.getData();
            Intent i1 = new Intent(LiveModeActivity.this, CropActivity.class);

            i1.setData(cropped_Image1);
            // Footer crops are locked to 14:3 (wide strip) and side images to 2:7 (tall strip);
            // both save into the app's IMAGE directory.
            i1.putExtra("xRatio",14);
            i1.putExtra("yRatio",3);
            i1.putExtra("save_path",Util.getAppDirectory("IMAGE",this).getAbsolutePath());
            startActivityForResult(i1, 302);
        }

        else if (requestCode ==SIDEIMAGE_REQUEST && resultCode == RESULT_OK) {
            Uri cropped_Image1 = data.getData();
            Intent i1 = new Intent(LiveModeActivity.this, CropActivity.class);

            i1.setData(cropped_Image1);
            i1.putExtra("xRatio",2);
            i1.putExtra("yRatio",7);
            i1.putExtra("save_path",Util.getAppDirectory("IMAGE",this).getAbsolutePath());
            startActivityForResult(i1, 302);
        }
        else if (requestCode ==2000 && resultCode == RESULT_OK)
        {

            // Request 2000 returns a list of picked images in the "images" extra; each path is
            // resolved to a real path and the whole list is uploaded together.
            if(data!=null) {
                resultlist.clear();
                ArrayList<Image> images = data.getParcelableArrayListExtra("images");
                ArrayList<String> pathList = new ArrayList<String>();
                for (int i = 0; i < images.size(); i++)
                {
                    Uri uri = Uri.fromFile(new File(images.get(i).path));
                    String path = null;
                    try
                    {
                        path = getPath(uri);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();

                    }

                    // A path that fails to resolve is still added as null at its index, keeping
                    // positions matched to images.
                    pathList.add(i, path);
                }

                if (full_img_flag == 0)
                    flag_attach = true;

                uploadData(pathList);
            }

        }
        else if (requestCode == 1888)
        {
            // Camera results use request 1888; the empty string is passed as openFileBy.
            cameraViewResultHandler(resultCode,"");
        }
        // This check is separate from the chain above, so a 302 result from CropActivity is always
        // handled here.
        if (requestCode == 302) {
            try {
                galleryViewResultHandler(data.getData(), resultCode);
            } catch (
                    Exception e) {
                e.printStackTrace();
                // On any failure the selected type is cleared, so a later 302 with no new
                // selectImage call fails again instead of filling the wrong slot.
                type = null;
            }

        }

    }

    /**
     * The crop dialog and its view are kept in fields so the crop callback can reach them after
     * the button is pressed.
     */
    Dialog cropDialog;
    CropImageView cropImageView;

    /**
     * Shows a full-width dialog that loads uri into a free-form crop view; the type argument is
     * not used by this method.
     */
    private void crop_pres_Dialog(final Uri uri,String type)
    {
        cropDialog = new Dialog(this);

        cropDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        //INITIALIZING CROPVIEW

        cropDialog.setContentView(R.layout.crop_dialog);
        cropDialog.setCancelable(true);
        cropImageView = (CropImageView) cropDialog.findViewById(R.id.cropImageView);
        final TextView cropButton = (TextView) cropDialog.findViewById(R.id.crop);
        final TextView header = (TextView) cropDialog.findViewById(R.id.headerbtn);
        final TextView footer = (TextView) cropDialog.findViewById(R.id.footerbtn);
        final TextView sideimg = (TextView) cropDialog.findViewById(R.id.sideimgbtn);
        ImageView rotate_left = (ImageView)cropDialog.findViewById(R.id.rotateleft);
        ImageView rotate_right = (ImageView)cropDialog.findViewById(R.id.rotateright);
        HorizontalScrollView horizontalScrollView = (HorizontalScrollView)cropDialog.findViewById(R.id.hrscrollview);
        // The header, footer and side buttons inside this strip are hidden, so only crop and
        // rotate are reachable.
        horizontalScrollView.setVisibility(View.GONE);
        // Loading is asynchronous and reports to mLoadCallback, which ignores both success and
        // error.
        cropImageView .load(uri).execute(mLoadCallback);
        cropImageView.setCropMode(CropImageView.CropMode.FREE);
        // Width to height of 10000:14145, so the frame's height is about 1.41 times its width.
        cropImageView.setCustomRatio(10000,14145);
        /**
         * Set the button listener
         */
        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.showProDialog(LiveModeActivity.this);
                // Cropping is asynchronous; the progress dialog shown first stays until the crop
                // callback or a dismiss closes it.
                cropImageView.crop(uri).execute(mCropCallback);
            }
        });
        // Closing the dialog in any way also closes both progress dialogs, so none stays on
        // screen.
        cropDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {

            @Override
            public void onDismiss(DialogInterface dialog)
            {

                Util.dimissProDialog();
                Util.dimissProDialog2();
            }

        });
        cropDialog.show();
        Window window = cropDialog.getWindow();
        // Window settings are applied after show(), when getWindow has a decor to change.
        cropDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        cropDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }



    /**
     * Returns the writable prescription folder on external storage, creating it if needed, or an
     * empty string when storage or the folder cannot be written.
     */
    public static String getDirPath() {
        String dirPath = "";
        File imageDir = null;
        File extStorageDir = Environment.getExternalStorageDirectory();
        if (extStorageDir.canWrite()) {
            imageDir = new File(extStorageDir.getPath() + "/selnero_prescription");
        }
        if (imageDir != null) {
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            }
            if (imageDir.canWrite()) {
                dirPath = imageDir.getPath();
            }
        }
        return dirPath;
    }

    /**
     * Maps a compress format to the extension used in file names and MIME types; anything other
     * than JPEG gives "png".
     */
    public static String getMimeType(Bitmap.CompressFormat c) {
        String mime = "";
        switch (c) {
            case JPEG:
                mime = "jpeg";
                break;
            case PNG:
                mime = "png";
                break;
            default:
                mime = "png";
                break;
        }
        return mime;
    }

    /**
     * Registers a new image row in MediaStore named from the current time, for example
     * "scv20240131_153000.png", and returns its content URI; the file itself is not written here.
     */
    public static Uri createNewUri(Context context, Bitmap.CompressFormat mCompressFormat) {

        long currentTimeMillis = System.currentTimeMillis();
        Date today = new Date(currentTimeMillis);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String title = dateFormat.format(today);
        String dirPath = getDirPath();
        String fileName = "scv" + title + "." + getMimeType(mCompressFormat);
        String path = dirPath + "/" + fileName;
        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/" + getMimeType(mCompressFormat));
        values.put(MediaStore.MediaColumns.DATA, path);
        // MediaStore date columns are in seconds, so the milliseconds are divided by 1000.
        long createdTime = currentTimeMillis / 1000;
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, createdTime);
        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, createdTime);

        // The size is only set when a file already exists at that path.
        if (file.exists()) {
            values.put(MediaStore.Images.ImageColumns.SIZE, file.length());
        }
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return uri;
    }

    /**
     * create uri “CREATE SAVE IMAGE URI”
     */
    public Uri createSaveUri() {
        // Uses this activity's compress format, PNG unless changed.
        return createNewUri(LiveModeActivity.this, mCompressFormat);
    }

    /**
     * Callback for loading the image into the crop view
     */
    private final LoadCallback mLoadCallback = new LoadCallback() {

        // Both load outcomes are ignored, so a failed load just leaves the crop view empty.
        @Override
        public void onSuccess() {

        }

        @Override
        public void onError(Throwable e) {
        }
    };
    /**
     * Starts the camera writing into a new timestamped JPEG and remembers its path in
     * imageStoragePath for later use.
     */
    private void captureImage() {
        Intent imgIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The argument 1 is passed as type, which getOutputMediaFile does not use.
        File f = getOutputMediaFile(1);
        if(f!=null){
            imageStoragePath = f.getAbsolutePath();
        }
        // The file is shared through this package's ".provider" FileProvider authority so the
        // camera app can write to it.
        Uri fileUri = getOutputMediaFileUri(getApplicationContext(), f);
        imgIntent.putExtra(MediaStore.EXTRA_OUTPUT,fileUri);
        // The capture uses request code 1200.
        startActivityForResult(imgIntent, 1200);
    }

    public static Uri getOutputMediaFileUri(Context context, File file) {
        return FileProvider.getUriForFile(context,
                context.getPackageName() + ".provider",
                file);
    }
    /**
     * Creates the "New Camera" folder under public Pictures if absent and returns a file
     * IMG_<yyyyMMdd_HHmmss>.jpg inside it; the file is not created.
     */
    public static File getOutputMediaFile(int type){
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES),"New Camera");
        if (!mediaStorageDir.exists()){
            if (!mediaStorageDir.mkdirs()){
                Log.e("New Camera", "Oops! Failed create "
                        + "New Camera" + " directory");
                // Returns null when the folder cannot be made, and callers must handle that.
                return null;
            }
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator
                + "IMG_" + timeStamp + ".jpg");
        return mediaFile;
    }
    ImageView imgModifyPrescription;
    ImageView undo;



    /**
     * Shows the captured image at one eighth of its width and height and reveals the modify and
     * undo views; a null pointer here is only logged.
     */
    private void previewCapturedImage() {
        try {
            Bitmap bitmap;
            bitmap = optimizeBitmap(8, imageStoragePath);

            imgModifyPrescription.setVisibility(View.VISIBLE);
            undo.setVisibility(View.VISIBLE);
            imgModifyPrescription.setImageBitmap(bitmap);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /*Decodes the file downsampled by the given sample size*/
    public static Bitmap optimizeBitmap(int sampleSize, String filePath) {
        // For example, a 4000x3000 file decoded with sampleSize 8 gives about 500x375 pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(filePath, options);
    }
    /**
     * File from the last camera capture; if it is null, the path is read back from the
     * "camerastate" preferences.
     */
    private File tempImageHolder;
    /**
     * On a successful capture, downsamples the photo, writes it through MediaStore, and uploads
     * the resulting real path; a failed result does nothing.
     */
    private void cameraViewResultHandler(int resultCode, String openFileBy) {
        if (resultCode == RESULT_OK) {
            Bitmap myBitmap = null;

            try {
                // Restores the path saved under "path"; an absent key yields an empty path, and
                // the decode then fails inside the try.
                if (tempImageHolder == null) {
                    SharedPreferences sf = getSharedPreferences("camerastate", MODE_PRIVATE);
                    String path = sf.getString("path", "");
                    imageStoragePath = path;
                    tempImageHolder = new File(imageStoragePath);
                }
                // Set before decoding, so it stays true even if the steps below fail.
                flag_attach = true;

                BitmapFactory.Options options = new BitmapFactory.Options();
                // Sample size 3 keeps about a third of each dimension, e.g. 3000x4000 becomes
                // 1000x1333.
                options.inSampleSize = 3;
                myBitmap = BitmapFactory.decodeFile(tempImageHolder.toString(), options);
                Uri uri = Util.getImageUri(this, myBitmap, getContentResolver());
                compressedRealPath = Util.getRealPathFromURI(uri, this);
                System.out.println("COMPRESSED PATH : " + compressedRealPath);


                filePath = compressedRealPath;
                // Uploads only when a non-empty real path came back.
                if (filePath != null && filePath.length() > 0) {
                    ArrayList<String> pathList = new ArrayList<String>();
                    pathList.add(filePath);

                    uploadData(pathList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }


    /**
     * Applies a cropped image to the header, footer or side view chosen by type, then scales and
     * saves it; a failed result shows a centered toast.
     */
    private void galleryViewResultHandler(Uri selectedMediaUri, int resultCode) {
        if (resultCode == RESULT_OK) {
            // The returned URI's path is treated as a file path both for the preview and for
            // save_prescription.
            String path = selectedMediaUri.getPath();
            if (type.equalsIgnoreCase("header")) {
                headerPath = path;
                header.setImageURI(Uri.parse(headerPath));
                // The side image is saved under the type "sideimg", not "sideimage", which
                // save_prescription uses to name the file.
                String resultPath  =  save_prescription(headerPath, "header");
            } else if (type.equalsIgnoreCase("footer")) {
                footerpath = path;
                footer.setImageURI(Uri.parse(footerpath));
                String resultPath = save_prescription(footerpath, "footer");
            } else if (type.equalsIgnoreCase("sideimage")) {
                sideimagepath = path;
                sideimg.setImageURI(Uri.parse(sideimagepath));
                String resultPath = save_prescription(sideimagepath, "sideimg");

            }
            if ((headerPath != null && headerPath.toString().length() > 0) || (footerpath != null && footerpath.toString().length() > 0) || (sideimagepath != null && sideimagepath.toString().length() > 0)) {
            }
        }else
            Util.showCenteredToast(this, "Error getting selected image");


    }

    /**
     * Resolves a URI string to a file path: with no cursor it returns the URI's own path,
     * otherwise the DATA column of the first row.
     */
    private String getRealPathFromURI(String contentURI) {
        Uri contentUri = Uri.parse(contentURI); // here contentURI is your Uri in String
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(index);
        }
    }



    /**
     * Scales the image at resultPath to fit 612x816, corrects its EXIF rotation, writes it as a
     * fixed-name JPEG for the given type and returns the real path of a MediaStore copy.
     */
    public String save_prescription(String resultPath, String type){
        String src = getRealPathFromURI(resultPath);
        Bitmap sourceBitmap = null;
        Bitmap resizedBitmap = null;
        int inWidth = 0;
        int inHeight = 0;
        float aspectRatio = 0;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the size, so no pixels are loaded yet.
        options.inJustDecodeBounds = true;
        sourceBitmap = BitmapFactory.decodeFile(src,options);

        inHeight = options.outHeight;
        inWidth = options.outWidth;
        // Width divided by height; 0.75 is the ratio of the 612x816 box.
        aspectRatio = ((float) inWidth / inHeight); // width = aspectRatio * hight
        int dstHeight = inHeight;
        int dstWidth = inWidth;

        // Images within 612x816 keep their size, e.g. 600x800 stays 600x800.
        if (inHeight <= 816 && inWidth <= 612){
            dstHeight = inHeight;
            dstWidth = inWidth;
        }else {
            // Taller than 3:4 scales by height, e.g. 1000x2000 (0.5) gives 408x816; wider scales
            // by width, e.g. 2000x1000 (2.0) gives 612x306; exactly 0.75, e.g. 1224x1632, gives
            // 612x816.
            if (aspectRatio < 0.75f){
                dstWidth = (int) (inWidth * (816.0f / inHeight));
                dstHeight = (int) (816.0f);
            }else if (aspectRatio > 0.75f){
                dstHeight = (int) (inHeight * (612.0f / inWidth));
                dstWidth = (int) (612.0f);
            }else {
                dstHeight = (int) (816.0f);
                dstWidth = (int) (612.0f);
            }

        }

        // The second decode loads the full bitmap with a 16 KB temporary buffer; an
        // OutOfMemoryError is only logged and leaves the bitmap null.
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];
        try {
            sourceBitmap = BitmapFactory.decodeFile(src, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        try {
            resizedBitmap = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }


        // After the full decode, outWidth and outHeight hold the real bitmap size, so these are
        // the scale factors from source to target.
        float ratioX = dstWidth / (float) options.outWidth;
        float ratioY = dstHeight / (float) options.outHeight;
        float middleX = dstWidth / 2.0f;
        float middleY = dstHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        // Scaling about the target's center and drawing the source centered there fills the
        // target: for 2000x1000 into 612x306, it is drawn at (-694,-347) and scaled by 0.306 onto
        // 0..612 by 0..306.
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(resizedBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(sourceBitmap, middleX - sourceBitmap.getWidth() / 2, middleY - sourceBitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));






        // An IOException reading EXIF skips the rotation, leaving the scaled bitmap unchanged.
        ExifInterface ei = null;
        try {
            ei = new ExifInterface(src);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Log.d("EXIF", "Exif: " + orientation);
            Matrix matrix = new Matrix();
            // EXIF orientation 6 rotates 90 degrees, 3 rotates 180 and 8 rotates 270; any other
            // value keeps an identity matrix.
            if (orientation == 6) {
                matrix.postRotate(90);
                Log.d("EXIF", "Exif: " + orientation);
            }
            else if (orientation == 3) {
                matrix.postRotate(180);
                Log.d("EXIF", "Exif: " + orientation);
            }
            else if (orientation == 8) {
                matrix.postRotate(270);
                Log.d("EXIF", "Exif: " + orientation);
            }

            // A new bitmap is made even with no rotation; a 90 or 270 turn swaps its width and
            // height.
            resizedBitmap = Bitmap.createBitmap(resizedBitmap, 0, 0, resizedBitmap.getWidth(), resizedBitmap.getHeight(), matrix, true);
        }catch (IOException e) {
            e.printStackTrace();
        }



        // The file name depends only on type, so each save of that type overwrites the earlier
        // one; an unknown type gives the bare name ".jpg".
        String filename = "";
        if (type.equalsIgnoreCase("header"))
            filename = "prescription_header";
        else if (type.equalsIgnoreCase("footer"))
            filename = "prescription_footer";
        else if (type.equalsIgnoreCase("sideimg"))
            filename = "prescription_sideImage";


        // Saved under external storage, in a folder named after the app's name string, in
        // MY_Prescription.
        File sd = new File(Environment.getExternalStorageDirectory().toString() + File.separator + getResources().getString(R.string.app_name) + File.separator + "MY_Prescription");
        if (!sd.exists()) {
            sd.mkdirs();
        }
        File dest = new File(sd, filename+".jpg");
        String resultPath1 = "";
        try {
            FileOutputStream out = new FileOutputStream(dest);
            // Written as JPEG at quality 100, whatever mCompressFormat is set to.
            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            // A second copy goes through MediaStore, and its real path is what gets stored in the
            // matching *RealPath field and returned.
            Uri uri = Util.getImageUri(LiveModeActivity.this, resizedBitmap, LiveModeActivity.this.getContentResolver());
            if (type.equalsIgnoreCase("header")) {
                headerRealPath = Util.getRealPathFromURI(uri, LiveModeActivity.this);
                resultPath1 = headerRealPath;
            } else if (type.equalsIgnoreCase("footer")) {
                footerRealPath = Util.getRealPathFromURI(uri, LiveModeActivity.this);
                resultPath1 = footerRealPath;
            } else if (type.equalsIgnoreCase("sideimg")) {
                sideimgRealPath = Util.getRealPathFromURI(uri, LiveModeActivity.this);
                resultPath1 = sideimgRealPath;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Returns an empty string when the output file cannot be opened or the type matches none
        // of the three.
        return resultPath1;
    }



}
