package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "update_doc_cms_like" with the shared fields.
 */
public class CMDupdate_doc_cms_like extends AbstractCmd {

	public CMDupdate_doc_cms_like() {
		super();
	}

	@Override
	public String getCmd() {
		return "update_doc_cms_like";
	}
}
