package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "hospital_get_address_list" with the shared fields.
 */
public class CMDhospital_get_address_list extends AbstractCmd {

	public CMDhospital_get_address_list() {
		super();
	}

	@Override
	public String getCmd() {
		return "hospital_get_address_list";
	}
}
