package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "load_doctor_schedule_appointment" with the shared fields.
 */
public class CMD_load_doctor_schedule_appointment extends AbstractCmd {

	public CMD_load_doctor_schedule_appointment() {
		super();
	}

	@Override
	public String getCmd() {
		return "load_doctor_schedule_appointment";
	}
}
