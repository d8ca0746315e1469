package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "delete_share" with the shared fields.
 */
public class CMDdelete_share extends AbstractCmd {

	public CMDdelete_share() {
		super();
	}

	@Override
	public String getCmd() {
		return "delete_share";
	}
}
