package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "show_emergency_on_tracker" with the shared fields.
 */
public class CMD_show_emergency_on_tracker extends AbstractCmd {

	public CMD_show_emergency_on_tracker() {
		super();
	}

	@Override
	public String getCmd() {
		return "show_emergency_on_tracker";
	}
}
