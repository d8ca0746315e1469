package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "hospital_manage_address" with the shared fields.
 */
public class CMDhospital_manage_address extends AbstractCmd {

	public CMDhospital_manage_address() {
		super();
	}

	@Override
	public String getCmd() {
		return "hospital_manage_address";
	}
}
