/*
 * Supplies the get_public_child_timeline_list command name; addData only forwards each name and
 * value to AbstractCmd.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

public class Cmd_get_public_child_timeline_list extends AbstractCmd {

	@Override
	public void addData(String name, Object value) {
        super.addData(name, value);
    }
	@Override
	public String getCmd() {
		return "get_public_child_timeline_list";
	}

}
