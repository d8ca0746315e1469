package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "send_collaborator_request", the action its caller's reply branch checks.
 */
public class CMDSendCollaboratorRequest extends AbstractCmd {

	public CMDSendCollaboratorRequest() {
		super();
	}

	@Override
	public String getCmd() {
		return "send_collaborator_request";
	}
}
