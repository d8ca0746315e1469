package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "add_file_to_folder_permission" with the shared fields.
 */
public class CMDadd_file_to_folder_permission extends AbstractCmd {

	public CMDadd_file_to_folder_permission() {
		super();
	}

	@Override
	public String getCmd() {
		return "add_file_to_folder_permission";
	}
}
