/*
 * Command named contact_us, sent with the default fields plus caller data.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

public class CMDContactusSetting extends AbstractCmd {

	@Override
	public void addData(String key, Object obj) {
		super.addData(key, obj);
	}

	@Override
	public String getCmd() {
		return "contact_us";
	}

}
