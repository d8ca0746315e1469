/*
 * Command named add_subscriber; an added key matching a default, such as mobile, overwrites it.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * The Class CMDAddSubscriber.
 */
public class CMDAddSubscriber extends AbstractCmd {

	@Override
	public void addData(String key, Object obj) {
		super.addData(key, obj);
	}

	@Override
	public String getCmd() {
		return "add_subscriber";
	}
}
