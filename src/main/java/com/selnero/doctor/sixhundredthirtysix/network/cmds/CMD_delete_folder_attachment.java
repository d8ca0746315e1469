package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "delete_folder_attachment" with the shared fields.
 */
public class CMD_delete_folder_attachment extends AbstractCmd {

	public CMD_delete_folder_attachment() {
		super();
	}

	@Override
	public String getCmd() {
		return "delete_folder_attachment";
	}
}
