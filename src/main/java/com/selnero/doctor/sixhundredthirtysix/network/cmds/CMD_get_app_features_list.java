package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_app_features_list" with the shared fields.
 */
public class CMD_get_app_features_list extends AbstractCmd {

	public CMD_get_app_features_list() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_app_features_list";
	}
}
