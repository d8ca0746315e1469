/*
 * Command named delete_folder, carrying default fields plus whatever the caller adds.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

public class CMDDeleteDolder extends AbstractCmd {
	@Override
	public void addData(String key, Object obj) {
		super.addData(key, obj);
	}

	@Override
	public String getCmd() {
		return "delete_folder";
	}
}
