/*
 * Supplies the check_in_patient command name; addData passes every entry unchanged to AbstractCmd.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

public class Cmd_check_in_patient extends AbstractCmd {

	@Override
	public void addData(String name, Object value) {
        super.addData(name, value);
    }
	@Override
	public String getCmd() {
		return "check_in_patient";
	}

}
