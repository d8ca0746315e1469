/*
 * Request command whose getCmd name, rename_file, selects the server endpoint; addData just
 * forwards pairs to the inherited store.
 */
package com.selnero.doctor.sixhundredthirtysix.network;

import com.selnero.doctor.sixhundredthirtysix.network.cmds.AbstractCmd;

public class CMDRenameFile extends AbstractCmd {
	public CMDRenameFile() {
	}


	public void addData(String key, Object value) {
		super.addData(key, value);
	}

	public String getCmd() {
		return "rename_file";
	}
}
