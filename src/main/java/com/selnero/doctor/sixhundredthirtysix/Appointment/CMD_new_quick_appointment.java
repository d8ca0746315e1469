/*
 * Command whose getCmd returns "new_quick_appointment". Its addData override passes each key and
 * value unchanged to AbstractCmd.
 */
package com.selnero.doctor.sixhundredthirtysix.Appointment;

import com.selnero.doctor.sixhundredthirtysix.network.cmds.AbstractCmd;

public class CMD_new_quick_appointment extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "new_quick_appointment";
    }
}
