package com.selnero.doctor.sixhundredthirtysix.datamodels;

import android.graphics.Bitmap;

/**
 * Entry of the list in ResponsePatientHistory (fields named as the server's JSON keys).
 */
public class ClipboardPreviewModel {

    private String file_path;
    private int file_id;
    private String file_thumbnail;
    private String date;
    private Bitmap bitmap;

    public String getFile_path() {
        return file_path;
    }

    public int getFile_id() {
        return file_id;
    }

    public String getFile_thumbnail() {
        return file_thumbnail;
    }

    public String getDate() {
        return date;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
