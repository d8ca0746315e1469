package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_collaborator_list", the action its caller's reply branch checks.
 */
public class CMDgetCollaboratorList extends AbstractCmd {

	public CMDgetCollaboratorList() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_collaborator_list";
	}
}
