package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_service_offer_list" with the shared fields.
 */
public class CMDget_service_offer_list extends AbstractCmd {

	public CMDget_service_offer_list() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_service_offer_list";
	}
}
