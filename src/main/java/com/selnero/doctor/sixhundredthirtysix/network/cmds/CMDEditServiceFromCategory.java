/*
 * Command named edit_service_from_category, carrying the shared defaults plus caller-supplied
 * fields.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

public class CMDEditServiceFromCategory extends AbstractCmd {

	@Override
	public void addData(String key, Object obj) {
		super.addData(key, obj);
	}

	@Override
	public String getCmd() {
		return "edit_service_from_category";
	}


}
