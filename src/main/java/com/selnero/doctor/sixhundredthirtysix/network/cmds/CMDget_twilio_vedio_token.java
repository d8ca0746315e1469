package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_twilio_vedio_token" with the shared fields.
 */
public class CMDget_twilio_vedio_token extends AbstractCmd {

	public CMDget_twilio_vedio_token() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_twilio_vedio_token";
	}
}
