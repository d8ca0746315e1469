package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "user_as_collaborator_list", the action its caller's reply branch checks.
 */
public class CMDgetUserCollaboratorList extends AbstractCmd {

	public CMDgetUserCollaboratorList() {
		super();
	}

	@Override
	public String getCmd() {
		return "user_as_collaborator_list";
	}
}
