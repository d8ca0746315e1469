package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_prescription_tag_list" with the shared fields.
 */
public class CMD_get_prescription_tag_list extends AbstractCmd {

	public CMD_get_prescription_tag_list() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_prescription_tag_list";
	}
}
