/*
 * Previews an image whose path comes in the "file_path" extra, with a header titled from the
 * Channel passed in the "Serializable" extra. Tapping the preview opens the gallery picker. The
 * returned content URI is resolved to a file path through MediaStore and replaces both filePath
 * and the preview. Cancel and back close the screen, and send calls uploadSelectedImage.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.Channel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ChannelMessage;
import com.selnero.doctor.sixhundredthirtysix.utilities.FontTypeface;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

public class ImagePreviewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * This request code lets onActivityResult tell the gallery pick apart from other results.
     */
    final int ACTIVITY_SELECT_IMAGE = 123;
    private EditText et_caption;
    private TextView btn_cancel, btn_send, txtHeaderImage;
    private String filePath;
    private ImageView img_send_preview;
    private Channel channel;
    private ImageButton imbBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mb_image_preview);
        initialize();
    }

    private void initialize() {
        imbBack = findViewById(R.id.imbBack);
        txtHeaderImage = findViewById(R.id.txtHeaderImage);
        img_send_preview = findViewById(R.id.img_send_preview);
        et_caption = findViewById(R.id.et_caption);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_send = findViewById(R.id.btn_send);
        btn_cancel.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        imbBack.setOnClickListener(this);
        img_send_preview.setOnClickListener(this);

        Intent info = getIntent();
        // The preview parses this path as a URI, and a later pick replaces it.
        filePath = info.getStringExtra("file_path");

        // Set all text to Roboto
        et_caption.setTypeface(FontTypeface.getTypeFace(this, "Roboto-Light.ttf"));
        txtHeaderImage.setTypeface(FontTypeface.getTypeFace(this, "Roboto-Medium.ttf"));
        btn_send.setTypeface(FontTypeface.getTypeFace(this, "Roboto-Regular.ttf"));
        btn_cancel.setTypeface(FontTypeface.getTypeFace(this, "Roboto-Regular.ttf"));

        img_send_preview.setImageURI(Uri.parse(filePath));

        // The channel extra must be present, because its name is read on the very next line.
        channel = (Channel) getIntent().getSerializableExtra("Serializable");
        txtHeaderImage.setText(channel.getChannel_name());
    }

    private void uploadSelectedImage() {
        ChannelMessage channelMessage = new ChannelMessage();
    }

    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, ACTIVITY_SELECT_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent Data) {
        super.onActivityResult(requestCode, resultCode, Data);
        // Other request codes reach only the superclass handler.
        switch (requestCode) {
            case ACTIVITY_SELECT_IMAGE:
                // A null result Intent skips handling entirely, so no error toast appears in that
                // case.
                if (Data != null)
                    galleryViewResultHandler(Data.getData(), resultCode);
                break;
        }

    }

    private void galleryViewResultHandler(Uri selectedImageUri, int result) {
        if (result == RESULT_OK) {
            // Only the DATA column is requested, and its value from the first row becomes the new
            // file path.
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver()
                    .query(selectedImageUri, projection, null, null, null);
            String picturePath = null;
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(projection[0]);
                        if (columnIndex >= 0)
                            picturePath = cursor.getString(columnIndex);
                    }
                } finally {
                    cursor.close();
                }
            }
            if (picturePath == null) {
                Util.showCenteredToast(this, "Error getting selected image");
                return;
            }
            filePath = picturePath;
            img_send_preview.setImageURI(Uri.parse(filePath));
        } else {
            // Any result other than OK leaves the current image and filePath unchanged.
            Util.showCenteredToast(this, "Error getting selected image");
        }
    }

    @Override
    public void onClick(View view) {
        // The two buttons are matched by reference and the other views by id; either way a click
        // from one of the four registered views is routed.
        if (view == btn_cancel) {
            // close activity
            finish();
        } else if (view == btn_send) {
            uploadSelectedImage();
        } else if (view.getId() == R.id.imbBack) {
            finish();
        } else if (view.getId() == R.id.img_send_preview) {
            pickImage();
        }
    }

}
