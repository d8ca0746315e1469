package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * The Class CMDget_twilio_voice_token.
 */
public class CMDget_twilio_voice_token extends AbstractCmd {

	/**
	 * Sends "get_twilio_voice_token" (VoiceActivity: to_mobile, telemedicine_lead_id, module_type); the reply carries data.identity and data.token. The string is inferred: the first commit names no such action.
	 */
	@Override
	public void addData(String key, Object obj) {
		super.addData(key, obj);
	}

	@Override
	public String getCmd() {
		return "get_twilio_voice_token";
	}
}
