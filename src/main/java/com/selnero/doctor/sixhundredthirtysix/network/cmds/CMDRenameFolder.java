package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "rename_folder", the action its caller's reply branch checks.
 */
public class CMDRenameFolder extends AbstractCmd {

	public CMDRenameFolder() {
		super();
	}

	@Override
	public String getCmd() {
		return "rename_folder";
	}
}
