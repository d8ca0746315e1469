package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_country_list" with the shared fields.
 */
public class CMD_GET_COUNTRY_LIST extends AbstractCmd {

	public CMD_GET_COUNTRY_LIST() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_country_list";
	}
}
