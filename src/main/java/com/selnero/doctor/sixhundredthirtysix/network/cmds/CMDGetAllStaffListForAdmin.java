/*
 * Command named get_all_staff_list_for_admin; the JSON body is AbstractCmd's default user and app
 * fields plus caller-added keys.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * The Class CMDGetAllStaffListForAdmin.
 */
public class CMDGetAllStaffListForAdmin extends AbstractCmd {

	@Override
	public void addData(String key, Object obj) {
		super.addData(key, obj);
	}

	@Override
	public String getCmd() {
		return "get_all_staff_list_for_admin";
	}
}
