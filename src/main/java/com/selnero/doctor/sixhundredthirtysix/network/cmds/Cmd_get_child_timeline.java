/*
 * Supplies the get_child_timeline command name; addData passes every entry unchanged to
 * AbstractCmd.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

public class Cmd_get_child_timeline extends AbstractCmd {

	@Override
	public void addData(String name, Object value) {
        super.addData(name, value);
    }
	@Override
	public String getCmd() {
		return "get_child_timeline";
	}

}
