package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_patient_detail_via_barcode" with the shared fields.
 */
public class CMD_get_patient_detail_via_barcode extends AbstractCmd {

	public CMD_get_patient_detail_via_barcode() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_patient_detail_via_barcode";
	}
}
