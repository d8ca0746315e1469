package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "save_barcode_prescription" with the shared fields.
 */
public class CMD_save_barcode_prescription extends AbstractCmd {

	public CMD_save_barcode_prescription() {
		super();
	}

	@Override
	public String getCmd() {
		return "save_barcode_prescription";
	}
}
