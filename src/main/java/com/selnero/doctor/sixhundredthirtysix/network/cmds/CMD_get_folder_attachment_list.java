package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_folder_attachment_list" with the shared fields.
 */
public class CMD_get_folder_attachment_list extends AbstractCmd {

	public CMD_get_folder_attachment_list() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_folder_attachment_list";
	}
}
