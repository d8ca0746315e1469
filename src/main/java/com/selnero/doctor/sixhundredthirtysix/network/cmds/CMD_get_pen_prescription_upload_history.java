package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_pen_prescription_upload_history" with the shared fields.
 */
public class CMD_get_pen_prescription_upload_history extends AbstractCmd {

	public CMD_get_pen_prescription_upload_history() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_pen_prescription_upload_history";
	}
}
