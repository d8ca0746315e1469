package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_my_file_list". No reply branch checks this action; the string follows the class name.
 */
public class CMD_GET_MY_FILE_LIST extends AbstractCmd {

	public CMD_GET_MY_FILE_LIST() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_my_file_list";
	}
}
