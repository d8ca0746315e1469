package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_unassigned_service_list_for_category", the action its caller's reply branch checks.
 */
public class CMDGetUnassignedServiceListForCategory extends AbstractCmd {

	public CMDGetUnassignedServiceListForCategory() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_unassigned_service_list_for_category";
	}
}
