/*
 * Sends accept_collaborator_request with AbstractCmd's default fields plus whatever the caller
 * adds through addData.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

public class AcceptCollaboratorRequest extends AbstractCmd {

	@Override
	public void addData(String key, Object obj) {
		super.addData(key, obj);
	}

	@Override
	public String getCmd() {
		return "accept_collaborator_request";
	}

}
