/*
 * Command named add_subscriber_revised; the request is the default field map plus caller-added
 * keys, serialized by getJsonData.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * The Class CMDAddSubscriberRevised.
 */
public class CMDAddSubscriberRevised extends AbstractCmd {

	@Override
	public void addData(String key, Object obj) {
		super.addData(key, obj);
	}

	@Override
	public String getCmd() {
		return "add_subscriber_revised";
	}
}
