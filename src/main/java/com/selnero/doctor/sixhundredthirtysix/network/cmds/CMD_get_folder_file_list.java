package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_folder_file_list": the files and memos of one drive folder, of one file category
 * (category_id, 0 for all) or its reports (list_type REPORT).
 */
public class CMD_get_folder_file_list extends AbstractCmd {

	@Override
	public void addData(String key, Object obj) {
		super.addData(key, obj);
	}

	@Override
	public String getCmd() {
		return "get_folder_file_list";
	}
}
