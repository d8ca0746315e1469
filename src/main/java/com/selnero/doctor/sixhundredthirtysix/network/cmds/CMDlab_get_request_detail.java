package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "lab_get_request_detail": one lab or pharmacy request (lab_request_id) with its status.
 */
public class CMDlab_get_request_detail extends AbstractCmd {

	@Override
	public void addData(String key, Object obj) {
		super.addData(key, obj);
	}

	@Override
	public String getCmd() {
		return "lab_get_request_detail";
	}
}
