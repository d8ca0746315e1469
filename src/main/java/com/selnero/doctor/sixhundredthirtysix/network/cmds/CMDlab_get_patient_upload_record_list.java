package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "lab_get_patient_upload_record_list" with the shared fields.
 */
public class CMDlab_get_patient_upload_record_list extends AbstractCmd {

	public CMDlab_get_patient_upload_record_list() {
		super();
	}

	@Override
	public String getCmd() {
		return "lab_get_patient_upload_record_list";
	}
}
