package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "new_get_my_folder_list" with the shared fields.
 */
public class CMD_new_get_my_folder_list extends AbstractCmd {

	public CMD_new_get_my_folder_list() {
		super();
	}

	@Override
	public String getCmd() {
		return "new_get_my_folder_list";
	}
}
