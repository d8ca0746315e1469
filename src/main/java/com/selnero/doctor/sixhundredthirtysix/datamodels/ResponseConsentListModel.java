/*
 * Holds a private template_list whose elements are ConsentListModel objects. The accessors pass
 * the list reference through unchanged, and it is null until set.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseConsentListModel
{
    private ArrayList<ConsentListModel> template_list;

    public ArrayList<ConsentListModel> getTemplate_list() {
        return template_list;
    }

    public void setTemplate_list(ArrayList<ConsentListModel> template_list) {
        this.template_list = template_list;
    }
}
