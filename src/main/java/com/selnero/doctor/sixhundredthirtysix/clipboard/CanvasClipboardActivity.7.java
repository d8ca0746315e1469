package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.Manifest;
import android.app.Dialog;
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
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.edmodo.cropper.CropActivity;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPatientModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPreviewModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.MultiPresModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.MultipleFilesModel;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_Add_file;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_update_prescription_layout;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_writing_save_prescription;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CanvasClipboardActivity extends AppCompatActivity implements WSEventListener {

	ImageView header;
    ImageView footer;
    ImageView sideimg;

    ScrollView hsv;

    TextView txtpage_number;
    private Paint mPaint;

    ClipboardPatientModel patientModel;

    RelativeLayout overlay;

    List<ClipboardPreviewModel> preview_prescription = new ArrayList<>();

    ImageView imgModifyPrescription;
    CardView crdsize, crdcolor, crderaser;
    ImageView undo;
    double filesize;
    SharedPreferences.Editor editor;
    ArrayList<String> presArray = new ArrayList<>();

    int file_id = 0;
    boolean is_modify = false;

    int i;


    Dialog pres_dialog;

    public void saveCurrentModel(MultiPresModel multiPresModel) {

        // The model counts as unselected only when top, left and bottom are all empty. Any single
        // non-empty image is accepted. The getters must not return null, or equalsIgnoreCase
        // throws.
        if (multiPresModel == null || (multiPresModel.getTop().equalsIgnoreCase("") && multiPresModel.getLeft().equalsIgnoreCase("") && multiPresModel.getBottom().equalsIgnoreCase(""))) {
            View view = findViewById(android.R.id.content);
            Util.showSnackBar(view, "Please select prescription");
        } else {

            SharedPreferences settings = getSharedPreferences("prescription_images2", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("TOP_HEADER", multiPresModel.getTop());
            editor.putString("BOTTOM_FOOTER", multiPresModel.getBottom());
            editor.putString("SIDE_IMAGE", multiPresModel.getLeft());
            // commit writes synchronously, so setHeader below reads the new values from
            // "prescription_images2".
            editor.commit();

            View view = findViewById(android.R.id.content);
            Util.showSnackBar(view, "Prescription Selected Successfully");
            setHeader();
            // pres_dialog must already be shown. Otherwise this line throws after the preferences
            // have been saved.
            pres_dialog.dismiss();
        }
    }


    public void update_prescription_layout() {
        Util.showProDialog(this);
        // presArray must hold at least three entries in the order top, bottom, left, or get throws
        // IndexOutOfBoundsException.
        String type_top = "https://media-bucket.example/" + presArray.get(0);
        String type_bottom = "https://media-bucket.example/" + presArray.get(1);
        String type_left = "https://media-bucket.example/" + presArray.get(2);
        Cmd cmd = new CMD_update_prescription_layout();
        cmd.addData("top", type_top);
        cmd.addData("bottom", type_bottom);
        cmd.addData("left", type_left);
        cmd.addData("right", "");

        WSInteraction wsInteraction = WSInteraction.getInstance(
                "post", cmd.getJsonData(), cmd.getCmd(), null, this);
        wsInteraction.execute();
    }



    ArrayList<MultipleFilesModel> resultlist = new ArrayList<>();

    int multipleFIlesCount = 0;


    public void uploadMulti() {
        Cmd cmd = new CMD_writing_save_prescription();
        Util.showProDialog(this);
        JSONArray jsonArray = new JSONArray();


        try {
            for (int i = 0; i < resultlist.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                String[] type_valuecurrent = new String[resultlist.size()];
                type_valuecurrent[i] = "https://media-bucket.example/" + resultlist.get(i).getFile_name_converted();
                jsonObject.put("file_path",type_valuecurrent[i]);
                String file_path = resultlist.get(i).getFile_path();
                // The text after the last underscore, minus ".jpg", carries the ids. For example,
                // "x_12xx34.jpg" gives folder "12" and file "34". Without "xx", the whole part is
                // the folder id and file_id is "0".
                String splitstring2[] = file_path.split("_");
                String splitstring_file[] = splitstring2[splitstring2.length - 1].split(".jpg");

                try {
                    String splitstring[] = splitstring_file[0].split("xx");
                    if (splitstring.length > 1) {
                        jsonObject.put("file_id", splitstring[1]);
                        // current_id is a field, so after the loop it keeps the folder id of the
                        // last entry.
                        current_id = splitstring[0];
                        jsonObject.put("drive_folder_id", current_id);
                    } else {
                        jsonObject.put("file_id", "0");
                        current_id = splitstring_file[0];
                        jsonObject.put("drive_folder_id", current_id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                jsonObject.put("local_file_path", file_path);
                jsonObject.put("file_name", resultlist.get(i).getFile_name());
                jsonObject.put("file_size", resultlist.get(i).getFile_size());
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        cmd.addData("file_array", jsonArray);


        WSInteraction wsInteraction = WSInteraction.getInstance(
                "post", cmd.getJsonData(), cmd.getCmd(), null, this);
        wsInteraction.execute();
    }

    String current_id;

    public void uploadPrescription()
    {
        Util.showProDialog(this);
        String type_value = "https://media-bucket.example/" + fileName;
        patientModel = AppGlobals.getClipGlobalmodel();

        Cmd cmd = new CMD_Add_file();
        cmd.addData("role_id", AppPreferences.getInstance(this).getRoleId());
        cmd.addData("mobile", AppPreferences.getInstance(this).getMobileNo());
        cmd.addData("folder_name", patientModel.getFolder_name());
        cmd.addData("folder_type", "Public");
        cmd.addData("file_type", "IMAGE");
        cmd.addData("file_path", type_value);
        cmd.addData("file_size", filesize);
        cmd.addData("memo_text", "");
        cmd.addData("listing_type", "OTHER");
        cmd.addData("is_instruction_bucket", "NO");
        cmd.addData("memo_label", "");
        cmd.addData("file_name", Originalfilename);
        cmd.addData("drive_folder_id", patientModel.getFolder_id());
        cmd.addData("category_id", "6");
        cmd.addData("file_caption", "");
        cmd.addData("is_pad_prescription", "YES");


        // Modify mode sends the stored file_id so the server replaces that file. Otherwise 0 is
        // sent, which creates a new one.
        if (is_modify) {
            cmd.addData("drive_file_id", file_id);
        } else {
            cmd.addData("drive_file_id", 0);
        }

        JSONArray jsonArray = sendRequestToServer();

        if (jsonArray != null) {
            cmd.addData("file_array", jsonArray);
        }

        WSInteraction wsInteraction = WSInteraction.getInstance(
                "post", cmd.getJsonData(), cmd.getCmd(), null, this);
        wsInteraction.execute();
    }

    private JSONArray sendRequestToServer() {

        JSONArray jsonArray = new JSONArray();

        try {
            // The per-file list is used only when more than one file is counted. Otherwise a
            // single entry is built from fileName, Originalfilename and filesize.
            if (multipleFIlesCount > 1) {

                for (int i = 0; i < resultlist.size(); i++) {

                    JSONObject jsonObject = new JSONObject();
                    String[] type_valuecurrent = new String[resultlist.size()];
                    type_valuecurrent[i] = "https://media-bucket.example/" + resultlist.get(i).getFile_name_converted();
                    jsonObject.put("file_path",type_valuecurrent[i]);
                    jsonObject.put("file_name", resultlist.get(i).getFile_name());
                    jsonObject.put("file_size", resultlist.get(i).getFile_size());
                    jsonArray.put(jsonObject);
                }
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("file_path", "https://media-bucket.example/" + fileName);
                jsonObject.put("file_name", "" + Originalfilename);
                jsonObject.put("file_size", filesize);
                jsonArray.put(jsonObject);

            }

            return jsonArray;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This is reached only on JSONException. The caller then omits file_array.
        return null;
    }


    int Pagenumber = 1;

    public void resetPagenumber()
    {
        Pagenumber = 1;
    }

    // Function to check and request permission.
    private final static int REQUESTER = 333;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUESTER:
                // An empty grantResults array means the request was cancelled, and it is treated
                // like a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    private boolean checkCameraPermissionForMarsMallow(Context context) {

        int result = ContextCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void requestCameraPermission() {
        // The rationale result is discarded. The permission is always requested directly.
        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUESTER);
    }

    private void selectImage(String typer) {
        // fileName is cleared and type is set before the picker opens. onActivityResult relies on
        // type to route the cropped image.
        fileName = null;
        this.type = typer;
        final CharSequence[] options = {"Choose from Gallery", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(CanvasClipboardActivity.this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (options[item].equals("Choose from Gallery")) {
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    if (typer.equalsIgnoreCase("header")) {
                        startActivityForResult(pickPhoto, HEADER_REQUEST);
                    } else if (typer.equalsIgnoreCase("footer")) {
                        startActivityForResult(pickPhoto, FOOTER_REQUEST);

                    } else if (typer.equalsIgnoreCase("sideimage")) {
                        startActivityForResult(pickPhoto, SIDEIMAGE_REQUEST);

                    }


                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }


    int HEADER_REQUEST = 1055;
    int FOOTER_REQUEST = 1033;
    int SIDEIMAGE_REQUEST = 1011;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent results) {
        super.onActivityResult(requestCode, resultCode, results);
        // The crop aspect ratios differ by slot: 7:2 for the header, 14:3 for the footer and 2:7
        // for the side image. Every slot returns under request code 302.
        if (requestCode == HEADER_REQUEST && resultCode == RESULT_OK) {
            Intent intent = new Intent(CanvasClipboardActivity.this, CropActivity.class);
            intent.setData(results.getData());
            intent.putExtra("xRatio", 7);
            intent.putExtra("yRatio", 2);
            intent.putExtra("save_path", Util.getAppDirectory("IMAGE", CanvasClipboardActivity.this).getAbsolutePath());
            startActivityForResult(intent, 302);
        } else if (requestCode == FOOTER_REQUEST && resultCode == RESULT_OK) {
            Intent intent = new Intent(CanvasClipboardActivity.this, CropActivity.class);
            intent.setData(results.getData());
            intent.putExtra("xRatio", 14);
            intent.putExtra("yRatio", 3);
            intent.putExtra("save_path", Util.getAppDirectory("IMAGE", CanvasClipboardActivity.this).getAbsolutePath());
            startActivityForResult(intent, 302);
        } else if (requestCode == SIDEIMAGE_REQUEST && resultCode == RESULT_OK) {
            Intent intent = new Intent(CanvasClipboardActivity.this, CropActivity.class);
            intent.setData(results.getData());
            intent.putExtra("xRatio", 2);
            intent.putExtra("yRatio", 7);
            intent.putExtra("save_path", Util.getAppDirectory("IMAGE", CanvasClipboardActivity.this).getAbsolutePath());
            startActivityForResult(intent, 302);
        }

        // A cancelled crop can deliver null results. The catch then resets type, so a later crop
        // result is not routed to a stale slot.
        if (requestCode == 302) {
            try {
                galleryViewResultHandler(results.getData(), resultCode);
            } catch (Exception e) {
                e.printStackTrace();
                type = null;
            }
        }
    }

    private void galleryViewResultHandler(Uri fileUri, int resultCode) {
        if (resultCode == RESULT_OK) {
            String files = fileUri.getPath();

            if (type.equalsIgnoreCase("header")) {
                headerPath = files;
                header.setImageURI(Uri.parse(headerPath));


                save_prescription(headerPath, "header");


            } else if (type.equalsIgnoreCase("footer")) {
                footerpath = files;
                footer.setImageURI(Uri.parse(footerpath));

                save_prescription(footerpath, "footer");


            } else if (type.equalsIgnoreCase("sideimage")) {
                sideimagepath = files;
                sideimg.setImageURI(Uri.parse(sideimagepath));

                save_prescription(sideimagepath, "sideimg");

            }


            if ((headerPath != null && headerPath.toString().length() > 0) ||
                    (footerpath != null && footerpath.toString().length() > 0) ||
                    (sideimagepath != null && sideimagepath.toString().length() > 0)) {

            }
        } else {
            Util.showCenteredToast(this, "Error getting selected image");

        }
    }


    String headerRealPath, footerRealPath, sideimgRealPath;
    String headerPath = "";
    String footerpath = "";
    String sideimagepath = "";


    String Originalfilename;
    String fileName;

    private String getRealPathFromURI(String contentURI) {
        Uri contentUri = Uri.parse(contentURI);
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        // With no cursor, the URI path itself is used, which fits file URIs such as the crop
        // output. With a cursor, the DATA column of the first row is returned.
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(idx);
        }
    }


    public String save_prescription(String type_value, String type) {

        String imgPath = getRealPathFromURI(type_value);

        Bitmap bitmap = null;


        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the dimensions into options.outWidth and outHeight. No pixels
        // are allocated, so the returned bitmap is null here.
        options.inJustDecodeBounds = true;
        bitmap = BitmapFactory.decodeFile(imgPath, options);
        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;
        // If the bounds decode fails, outHeight is -1 or 0, so this division yields a meaningless
        // ratio. The later steps then go on with those sizes.
        float imgRatio = (float) actualWidth / (float) actualHeight;
        float maxHeight = 816.0f;
        float maxWidth = 612.0f;
        float max_w_h = maxWidth/maxHeight ; //0.75
        // The source is shrunk only when it exceeds 612 x 816. The bound that binds depends on the
        // aspect ratio compared with 0.75. For example, 1200 x 2400 has ratio 0.5, which is below
        // 0.75, so the height is capped: 816 / 2400 = 0.34, giving 408 x 816. An image of 3000 x
        // 2000 has ratio 1.5, so the width is capped: 612 / 3000 = 0.204, giving 612 x 408.
        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            if (imgRatio < max_w_h) {
                imgRatio = maxHeight / actualHeight;
                actualWidth = (int) (imgRatio * actualWidth);
                actualHeight = (int) maxHeight;
            } else if (imgRatio > max_w_h) {
                imgRatio = maxWidth / actualWidth;
                actualHeight = (int) (imgRatio * actualHeight);
                actualWidth = (int) maxWidth;
            } else {
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;
            }
        }

        // This second pass decodes the full-size pixels. The shrink to actualWidth x actualHeight
        // happens afterwards through the canvas matrix, not at decode time.
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];

        try {
            bitmap = BitmapFactory.decodeFile(imgPath, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }
        Bitmap scaledBitmap = null;

        try {
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }

        // options.outWidth and outHeight still hold the source size from the bounds pass. So these
        // are the scale factors from source to target, for example 612 / 3000 = 0.204.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;

        Matrix scaleMatrix1 = new Matrix();
        // Scaling is about the target centre. The bitmap is drawn centred on that point at full
        // size, so after scaling it fills the target exactly.
        scaleMatrix1.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix1);
        // If either decode or createBitmap hit OutOfMemoryError above, bitmap or scaledBitmap is
        // null here, and this line or the Canvas constructor throws.
        canvas.drawBitmap(bitmap, middleX - bitmap.getWidth() / 2, middleY - bitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        // rotate according to the EXIF orientation of the source image
        try {
            ExifInterface exif = new ExifInterface(imgPath);
            // The standard EXIF orientation values 6, 3 and 8 map to 90, 180 and 270 degree turns.
            // Any other value, including the default 0, leaves the matrix as identity and the
            // image unrotated.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            Log.d("EXIF", "Exif: " + orientation);
            Matrix matrix1 = new Matrix();
            if (orientation == 6) {
                matrix1.postRotate(90);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 3) {
                matrix1.postRotate(180);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 8) {
                matrix1.postRotate(270);
                Log.d("EXIF", "Exif: " + orientation);
            }
            // A rotation of 90 or 270 degrees swaps the width and height of the saved bitmap.
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix1, true);
        } catch (IOException e) {

            e.printStackTrace();
        }





        // The callers pass "sideimg", not "sideimage", for the side image. Any other type leaves
        // the name empty and the file becomes ".jpg".
        String type_value_val = "";
        if (type.equalsIgnoreCase("header")) {
            type_value_val = "prescription_header";
        } else if (type.equalsIgnoreCase("footer")) {
            type_value_val = "prescription_footer";
        } else if (type.equalsIgnoreCase("sideimg")) {
            type_value_val = "prescription_sideImage";
        }

        String type_val_fetch = Environment.getExternalStorageDirectory().toString()
                + File.separator + getResources().getString(R.string.app_name) + File.separator + "MY_Prescription";

        //create storage directories, if they don't exist
        File f = new File(type_val_fetch);
        if (!f.exists()) {
            f.mkdirs();
        }

        //create a new file, to save the scaled image
        File myFile = new File(f, type_value_val + ".jpg");

        FileOutputStream out = null;
        String filename = "";

        try {
            out = new FileOutputStream(myFile);
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            // A second copy is inserted through the content resolver. The path returned for it,
            // not myFile, is what gets stored and returned.
            Uri tempuri = Util.getImageUri(this, scaledBitmap, this.getContentResolver());

            if (type.equalsIgnoreCase("header")) {
                headerRealPath = Util.getRealPathFromURI(tempuri, this);
                filename = headerRealPath;

            } else if (type.equalsIgnoreCase("footer")) {
                footerRealPath = Util.getRealPathFromURI(tempuri, this);
                filename = footerRealPath;

            } else if (type.equalsIgnoreCase("sideimg")) {
                sideimgRealPath = Util.getRealPathFromURI(tempuri, this);
                filename = sideimgRealPath;

            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return filename;
    }




    /**
     * Undo leaves modify mode and shows the next new page number, which is one past the existing
     * previews.
     */
    private void undo() {
        imgModifyPrescription.setImageDrawable(getResources().getDrawable(R.drawable.save_button));
        undo.setVisibility(View.GONE);
        file_id = 0;
        is_modify = false;

        txtpage_number.setText(String.valueOf((preview_prescription.size() + 1)));
    }


    String type;

    int current_size = 2;
    int current_color = R.color.blue;


    public void clearCanvas() {
        // This resets a freshly made DrawingView, not one attached to the layout. The visible
        // effect here comes from hiding the tool panels and restoring the paint colour and width.
        DrawingView drawingView = new DrawingView(getApplicationContext());
        drawingView.reset();
        crdsize.setVisibility(View.GONE);
        crdcolor.setVisibility(View.GONE);
        crderaser.setVisibility(View.GONE);
        hsv.setVisibility(View.GONE);
        overlay.setVisibility(View.GONE);
        mPaint.setColor(getResources().getColor(current_color));
        mPaint.setStrokeWidth(current_size);
        undo.setVisibility(View.GONE);
    }

}
