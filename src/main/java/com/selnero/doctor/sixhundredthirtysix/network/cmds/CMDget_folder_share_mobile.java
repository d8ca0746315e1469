package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_folder_share_mobile" with the shared fields.
 */
public class CMDget_folder_share_mobile extends AbstractCmd {

	public CMDget_folder_share_mobile() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_folder_share_mobile";
	}
}
