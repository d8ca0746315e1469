/*
 * Command whose getCmd returns "get_doctor_appointment_setting". The addData override adds no
 * behaviour and forwards every key and value to AbstractCmd.
 */
package com.selnero.doctor.sixhundredthirtysix.Appointment;

import com.selnero.doctor.sixhundredthirtysix.network.cmds.AbstractCmd;

public class CMD_get_doctor_appointment_setting extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "get_doctor_appointment_setting";
    }
}
