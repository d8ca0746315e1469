/*
 * Command whose getCmd returns "new_get_doctor_appointment_schedule". Its addData override simply
 * delegates every key and value to AbstractCmd, unchanged.
 */
package com.selnero.doctor.sixhundredthirtysix.Appointment;

import com.selnero.doctor.sixhundredthirtysix.network.cmds.AbstractCmd;

public class CMD_new_get_doctor_appointment_schedule extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "new_get_doctor_appointment_schedule";
    }
}
