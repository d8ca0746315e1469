/*
 * Holds a single DocumentModel, not a list, in data_list. The getter returns null until the setter
 * runs.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

public class ResponseDocumentAddFolder
{
    DocumentModel data_list;

    public DocumentModel getData_list() {
        return data_list;
    }

    public void setData_list(DocumentModel data_list) {
        this.data_list = data_list;
    }
}
