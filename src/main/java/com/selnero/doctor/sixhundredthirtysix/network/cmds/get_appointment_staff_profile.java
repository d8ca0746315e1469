/*
 * Supplies the get_appointment_staff_profile command name; addData only forwards each name and
 * value to AbstractCmd.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

public class get_appointment_staff_profile extends AbstractCmd {

    @Override
    public void addData(String name, Object value) {
        super.addData(name, value);
    }
    @Override
    public String getCmd() {
        return "get_appointment_staff_profile";
    }
}
