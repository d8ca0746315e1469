package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "writing_save_prescription" with the shared fields.
 */
public class CMD_writing_save_prescription extends AbstractCmd {

	public CMD_writing_save_prescription() {
		super();
	}

	@Override
	public String getCmd() {
		return "writing_save_prescription";
	}
}
