package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * The Class CMDGetTickitList.
 */
public class CMDGetTickitList extends AbstractCmd {

	/**
	 * Sends "get_ticket_list" (ComplaintList: type, status, search; "TYPE" and "STATUS" stand for any type and any status, as ComplaintDashboard sends them); the reply is a ResponseTickitList. The string is inferred: the first commit names no such action.
	 */
	@Override
	public void addData(String key, Object obj) {
		super.addData(key, obj);
	}

	@Override
	public String getCmd() {
		return "get_ticket_list";
	}
}
