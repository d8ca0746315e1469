/*
 * Wraps one ViewListMainModel under main_list, null until setMain_list stores it.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

public class ResponseViewList {
    ViewListMainModel main_list;

    public ViewListMainModel getMain_list() {
        return main_list;
    }

    public void setMain_list(ViewListMainModel main_list) {
        this.main_list = main_list;
    }
}
