/*
 * Holds cat_list of DocumentFileCategoryModel entries. The setter keeps the caller's list object,
 * and the getter returns that same object.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseDocumentCategoryList
{
    ArrayList<DocumentFileCategoryModel> cat_list;

    public ArrayList<DocumentFileCategoryModel> getCat_list() {
        return cat_list;
    }

    public void setCat_list(ArrayList<DocumentFileCategoryModel> cat_list) {
        this.cat_list = cat_list;
    }
}
