/*
 * Bundles four separate lists in one object: HospitalDoctorListModel entries, AlphaBetList
 * entries, DepartmentListModel entries and CategoryListModel entries. Each field has its own
 * getter and setter, and none of them reads or changes another field. Every list stays null until
 * its setter is called.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseDoctorDepartment
{
    ArrayList<HospitalDoctorListModel> list;
    /**
     * Uses the same AlphaBetList element type as ResponseChildAlphaBetList.
     */
    ArrayList<AlphaBetList> alphabet;
    ArrayList<DepartmentListModel> department;
    ArrayList<CategoryListModel> category_list;

    public ArrayList<HospitalDoctorListModel> getList() {
        return list;
    }

    public void setList(ArrayList<HospitalDoctorListModel> list) {
        this.list = list;
    }

    public ArrayList<AlphaBetList> getAlphabet() {
        return alphabet;
    }

    public void setAlphabet(ArrayList<AlphaBetList> alphabet) {
        this.alphabet = alphabet;
    }

    public ArrayList<DepartmentListModel> getDepartment() {
        return department;
    }

    public void setDepartment(ArrayList<DepartmentListModel> department) {
        this.department = department;
    }

    public ArrayList<CategoryListModel> getCategory_list() {
        return category_list;
    }

    public void setCategory_list(ArrayList<CategoryListModel> category_list) {
        this.category_list = category_list;
    }
}
