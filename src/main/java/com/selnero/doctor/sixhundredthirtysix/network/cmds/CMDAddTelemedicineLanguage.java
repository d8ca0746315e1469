/*
 * Command named add_telemedicine_languages; getCmd supplies the name while AbstractCmd supplies
 * and serializes the default request fields.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * The Class CMDAddTelemedicineLanguage.
 */
public class CMDAddTelemedicineLanguage extends AbstractCmd {

	@Override
	public void addData(String key, Object obj) {
		super.addData(key, obj);
	}

	@Override
	public String getCmd() {
		return "add_telemedicine_languages";
	}
}
