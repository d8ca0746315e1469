package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_circle_doc_list" with the shared fields.
 */
public class CMDget_circle_doc_list extends AbstractCmd {

	public CMDget_circle_doc_list() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_circle_doc_list";
	}
}
