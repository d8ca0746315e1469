/*
 * Supplies the get_appointment_reminder command name; addData only forwards each name and value to
 * AbstractCmd.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

public class GET_APPOINTMENT_FOLLOUPS extends AbstractCmd {

	@Override
	public void addData(String name, Object value) {
        super.addData(name, value);
    }
	@Override
	public String getCmd() {
		return "get_appointment_reminder";
	}

}
