package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "edit_app_banner" with the shared fields.
 */
public class CMDedit_app_banner extends AbstractCmd {

	public CMDedit_app_banner() {
		super();
	}

	@Override
	public String getCmd() {
		return "edit_app_banner";
	}
}
