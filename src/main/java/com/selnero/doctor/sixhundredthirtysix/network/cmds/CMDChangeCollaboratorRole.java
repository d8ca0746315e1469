/*
 * Command named change_collaborator_role, carrying the shared default fields and caller-added
 * data.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

public class CMDChangeCollaboratorRole extends AbstractCmd {

	@Override
	public void addData(String key, Object obj) {
		super.addData(key, obj);
	}

	@Override
	public String getCmd() {
		return "change_collaborator_role";
	}

}
