package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "upload_attachment" with the shared fields.
 */
public class CMD_upload_attachment extends AbstractCmd {

	public CMD_upload_attachment() {
		super();
	}

	@Override
	public String getCmd() {
		return "upload_attachment";
	}
}
