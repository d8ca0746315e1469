/*
 * Command named get_all_service_list_for_category; getJsonData serializes the default fields
 * together with caller-added ones.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

public class CMDGetAllServiceListForCategory extends AbstractCmd {

	@Override
	public void addData(String key, Object obj) {
		super.addData(key, obj);
	}

	@Override
	public String getCmd() {
		return "get_all_service_list_for_category";
	}


}
