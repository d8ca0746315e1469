/*
 * Command named delete_event; its JSON body is AbstractCmd's default fields plus caller-added
 * keys.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * The Class CMDDeleteEvent.
 */
public class CMDDeleteEvent extends AbstractCmd {

	@Override
	public void addData(String key, Object obj) {
		super.addData(key, obj);
	}

	@Override
	public String getCmd() {
		return "delete_event";
	}

}
