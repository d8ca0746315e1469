package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseDocumentCategoryList (fields named as the server's JSON keys).
 */
public class DocumentFileCategoryModel {

    private String category_name;
    private String total_files;
    private String total_memos;
    private int id;

    public String getCategory_name() {
        return category_name;
    }

    public String getTotal_files() {
        return total_files;
    }

    public String getTotal_memos() {
        return total_memos;
    }

    public int getId() {
        return id;
    }
}
