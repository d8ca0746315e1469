/*
 * Command named get_admin_subscriber_list; its request holds the default user and app fields plus
 * any caller-added keys.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * The Class CMDGetAdminSubscriberList.
 */
public class CMDGetAdminSubscriberList extends AbstractCmd {
	@Override
	public void addData(String key, Object obj) {
		 super.addData(key, obj);
	}
	@Override
	public String getCmd() {
		return "get_admin_subscriber_list";
	}
}
