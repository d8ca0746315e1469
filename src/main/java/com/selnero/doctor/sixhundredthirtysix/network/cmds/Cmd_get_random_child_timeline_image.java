/*
 * Supplies the command string returned by getCmd below; addData only forwards each name and value
 * to AbstractCmd.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

public class Cmd_get_random_child_timeline_image extends AbstractCmd {

	@Override
	public void addData(String name, Object value) {
        super.addData(name, value);
    }
	@Override
	public String getCmd() {
		return "get_random_child_timline_image";
	}

}
