/*
 * Command named cms_pages, sent with the default fields plus caller-added data.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

public class CMDAddDrawerMenu extends AbstractCmd {
	@Override
	public void addData(String key, Object obj) {
		super.addData(key, obj);
	}
	@Override
	public String getCmd() {
		return "cms_pages";
	}
}
