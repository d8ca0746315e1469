package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "doctor_refer_functionality_log". No reply branch checks this action; the string follows the class name.
 */
public class CMD_doctor_refer_functionality_log extends AbstractCmd {

	public CMD_doctor_refer_functionality_log() {
		super();
	}

	@Override
	public String getCmd() {
		return "doctor_refer_functionality_log";
	}
}
