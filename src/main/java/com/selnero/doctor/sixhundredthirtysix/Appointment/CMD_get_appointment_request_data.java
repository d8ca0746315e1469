/*
 * Command whose getCmd returns "get_appointment_request_data". Its addData adds nothing and passes
 * each key and value straight to AbstractCmd.
 */
package com.selnero.doctor.sixhundredthirtysix.Appointment;

import com.selnero.doctor.sixhundredthirtysix.network.cmds.AbstractCmd;

public class CMD_get_appointment_request_data extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "get_appointment_request_data";
    }
}
