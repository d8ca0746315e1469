/*
 * Describes one file in a multi-file list: folder name, type and id, file type, name and converted
 * name, size, server and local paths, file data and a prescription id. It also has two public
 * boolean flags and a public sdcard path. Values are stored as given. The public fields can be
 * changed directly or through their accessors, and both routes reach the same field.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;

public class MultipleFilesModel implements Serializable {

    private String folder_name;
    private String folder_type;
    private String file_type;
    private String file_name;
    private String file_name_converted;
    /**
     * file_size is a double, so it reads 0.0 when unset. Its unit is whatever the caller of
     * setFile_size supplied.
     */
    private double file_size;
    /**
     * isSeleted and isDwonloading start false. A field and a method can both be named isSeleted
     * because Java keeps field and method names in separate namespaces, so renaming the field does
     * not rename the accessor, or the reverse.
     */
    public boolean isSeleted = false, isDwonloading=false;
    public String sdcardPath;

    public String getFolder_name() {
        return folder_name;
    }

    public void setFolder_name(String folder_name) {
        this.folder_name = folder_name;
    }

    public String getFolder_type() {
        return folder_type;
    }

    public void setFolder_type(String folder_type) {
        this.folder_type = folder_type;
    }

    public String getFile_type() {
        return file_type;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFile_name_converted() {
        return file_name_converted;
    }

    public void setFile_name_converted(String file_name_converted) {
        this.file_name_converted = file_name_converted;
    }

    public double getFile_size() {
        return file_size;
    }

    public void setFile_size(double file_size) {
        this.file_size = file_size;
    }

    public String getSdcardPath() {
        return sdcardPath;
    }

    public void setSdcardPath(String sdcardPath) {
        this.sdcardPath = sdcardPath;
    }

    public boolean isSeleted() {
        return isSeleted;
    }

    public void setSeleted(boolean seleted) {
        isSeleted = seleted;
    }

    public boolean isDwonloading() {
        return isDwonloading;
    }

    public void setDwonloading(boolean dwonloading) {
        isDwonloading = dwonloading;
    }

    /**
     * file_path and prescription_id are declared here, after the accessors that use them. Field
     * position does not matter to methods in the same class.
     */
    private String file_path, prescription_id;

    public String getFolder_id() {
        return folder_id;
    }

    public void setFolder_id(String folder_id) {
        this.folder_id = folder_id;
    }

    private String folder_id;

    public String getLocal_path() {
        return local_path;
    }

    public void setLocal_path(String local_path) {
        this.local_path = local_path;
    }

    /**
     * local_path and the public sdcardPath are separate fields, so setting one leaves the other
     * unchanged.
     */
    private String local_path;

    public String getFile_data() {
        return file_data;
    }

    public void setFile_data(String file_data) {
        this.file_data = file_data;
    }

    public String getPrescription_id() {
        return prescription_id;
    }

    public void setPrescription_id(String prescription_id) {
        this.prescription_id = prescription_id;
    }

    /**
     * file_data is a plain string, set and returned unchanged; nothing here encodes or decodes it.
     */
    private String file_data;

}
