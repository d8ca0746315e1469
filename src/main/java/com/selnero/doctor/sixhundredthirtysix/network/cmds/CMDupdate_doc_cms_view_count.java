package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "update_doc_cms_view_count" with the shared fields.
 */
public class CMDupdate_doc_cms_view_count extends AbstractCmd {

	public CMDupdate_doc_cms_view_count() {
		super();
	}

	@Override
	public String getCmd() {
		return "update_doc_cms_view_count";
	}
}
