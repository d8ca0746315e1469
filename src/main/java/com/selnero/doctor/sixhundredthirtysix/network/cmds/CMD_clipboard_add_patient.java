package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "clipboard_add_patient" with the shared fields.
 */
public class CMD_clipboard_add_patient extends AbstractCmd {

	public CMD_clipboard_add_patient() {
		super();
	}

	@Override
	public String getCmd() {
		return "clipboard_add_patient";
	}
}
