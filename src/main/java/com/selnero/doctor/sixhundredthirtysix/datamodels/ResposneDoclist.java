/*
 * Keeps two separate private lists of DoclistModel, recent_list and doctor_list, each with its own
 * accessors; setting one never touches the other, and both start null.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResposneDoclist {
	private ArrayList<DoclistModel> recent_list;
	private ArrayList<DoclistModel> doctor_list;


	public ArrayList<DoclistModel> getRecent_list() {
		return recent_list;
	}

	public void setRecent_list(ArrayList<DoclistModel> recent_list) {
		this.recent_list = recent_list;
	}

	public ArrayList<DoclistModel> getDoctor_list() {
		return doctor_list;
	}

	public void setDoctor_list(ArrayList<DoclistModel> doctor_list) {
		this.doctor_list = doctor_list;
	}
}
