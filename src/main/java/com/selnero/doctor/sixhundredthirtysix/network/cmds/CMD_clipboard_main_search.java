package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "clipboard_main_search" with the shared fields.
 */
public class CMD_clipboard_main_search extends AbstractCmd {

	public CMD_clipboard_main_search() {
		super();
	}

	@Override
	public String getCmd() {
		return "clipboard_main_search";
	}
}
