/*
 * Command named add_sell; its request is the shared default fields plus caller-added data.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * The Class CMDADDSELL.
 */
public class CMDADDSELL extends AbstractCmd {

	@Override
	public void addData(String key, Object obj) {
		super.addData(key, obj);
	}

	@Override
	public String getCmd() {
		return "add_sell";
	}
}
