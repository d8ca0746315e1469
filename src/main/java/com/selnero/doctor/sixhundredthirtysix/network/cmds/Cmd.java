package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * One server command: its action name and the fields of its JSON body.
 */
public interface Cmd {

	/**
	 * Adds one field to the request body; a repeated key replaces the earlier value.
	 */
	void addData(String key, Object obj);

	/**
	 * The request body as JSON text.
	 */
	String getJsonData();

	/**
	 * The action name, appended to the services path to form the URL.
	 */
	String getCmd();
}
