/*
 * Command named add_lose_found_comment; addData writes into the same map that holds the
 * constructor's default fields.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * The Class CMDAddLostFoundComment.
 */
public class CMDAddLostFoundComment extends AbstractCmd {

	@Override
	public void addData(String key, Object obj) {
		super.addData(key, obj);
	}

	@Override
	public String getCmd() {
		return "add_lose_found_comment";
	}
}
