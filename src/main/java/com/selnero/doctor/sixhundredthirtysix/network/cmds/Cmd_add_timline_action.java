/*
 * Supplies the add_timeline_action command name; addData only forwards each name and value to
 * AbstractCmd.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

public class Cmd_add_timline_action extends AbstractCmd {

	@Override
	public void addData(String name, Object value) {
        super.addData(name, value);
    }
	@Override
	public String getCmd() {
		return "add_timeline_action";
	}

}
