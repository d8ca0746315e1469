/*
 * Supplies the save_pen_prescription command name; addData only forwards each name and value to
 * AbstractCmd.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

public class Cmd_save_pen_prescription extends AbstractCmd {

	@Override
	public void addData(String name, Object value) {
        super.addData(name, value);
    }
	@Override
	public String getCmd() {
		return "save_pen_prescription";
	}

}
