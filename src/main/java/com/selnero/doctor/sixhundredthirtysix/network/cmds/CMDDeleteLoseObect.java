/*
 * Command named delete_lose_object, sent with the shared defaults and any caller-supplied fields.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

public class CMDDeleteLoseObect extends AbstractCmd {

	@Override
	public void addData(String key, Object obj) {
		super.addData(key, obj);
	}

	@Override
	public String getCmd() {
		return "delete_lose_object";
	}

}
