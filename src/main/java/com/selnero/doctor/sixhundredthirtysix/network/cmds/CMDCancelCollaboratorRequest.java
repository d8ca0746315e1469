/*
 * Command named cancel_collaborator_request; addData simply forwards to AbstractCmd, so keys land
 * in the shared map.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

public class CMDCancelCollaboratorRequest extends AbstractCmd {

	@Override
	public void addData(String key, Object obj) {
		super.addData(key, obj);
	}

	@Override
	public String getCmd() {
		return "cancel_collaborator_request";
	}

}
