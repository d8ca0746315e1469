/*
 * Command whose getCmd returns "update_doctor_appointment_setting". Its addData override adds no
 * logic and delegates each key and value to AbstractCmd.
 */
package com.selnero.doctor.sixhundredthirtysix.Appointment;

import com.selnero.doctor.sixhundredthirtysix.network.cmds.AbstractCmd;

public class CMD_update_doctor_appointment_setting extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "update_doctor_appointment_setting";
    }
}
