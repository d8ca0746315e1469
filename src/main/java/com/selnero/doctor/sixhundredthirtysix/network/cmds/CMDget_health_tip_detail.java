package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_health_tip_detail" with the shared fields.
 */
public class CMDget_health_tip_detail extends AbstractCmd {

	public CMDget_health_tip_detail() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_health_tip_detail";
	}
}
