package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "refund_telemedicine" with the shared fields.
 */
public class CMDrefund_telemedicine extends AbstractCmd {

	public CMDrefund_telemedicine() {
		super();
	}

	@Override
	public String getCmd() {
		return "refund_telemedicine";
	}
}
