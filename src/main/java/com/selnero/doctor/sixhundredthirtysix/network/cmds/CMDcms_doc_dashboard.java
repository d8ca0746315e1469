package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "cms_doc_dashboard" with the shared fields.
 */
public class CMDcms_doc_dashboard extends AbstractCmd {

	public CMDcms_doc_dashboard() {
		super();
	}

	@Override
	public String getCmd() {
		return "cms_doc_dashboard";
	}
}
