/*
 * Groups three parallel lists of VaccineMainModel under height, weight and circumference names,
 * with accessors that hand back and store the list references themselves. Serializing an instance
 * succeeds only if VaccineMainModel is serializable too, since ArrayList writes each element; any
 * list left unset stays null.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class VAccine_Table_Main_List_Model implements Serializable{

    ArrayList<VaccineMainModel> height_list;
    ArrayList<VaccineMainModel> weight_list;
    ArrayList<VaccineMainModel> circumference_list;

    public ArrayList<VaccineMainModel> getHeight_list() {
        return height_list;
    }

    public void setHeight_list(ArrayList<VaccineMainModel> height_list) {
        this.height_list = height_list;
    }

    public ArrayList<VaccineMainModel> getWeight_list() {
        return weight_list;
    }

    public void setWeight_list(ArrayList<VaccineMainModel> weight_list) {
        this.weight_list = weight_list;
    }

    public ArrayList<VaccineMainModel> getCircumference_list() {
        return circumference_list;
    }

    public void setCircumference_list(ArrayList<VaccineMainModel> circumference_list) {
        this.circumference_list = circumference_list;
    }
}
