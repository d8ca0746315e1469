/*
 * A command object whose getCmd returns a fixed name; addData passes every key and value straight
 * to the base class unchanged.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import com.selnero.doctor.sixhundredthirtysix.network.cmds.AbstractCmd;

public class CMDget_telemedicine_setting_data extends AbstractCmd {

    public CMDget_telemedicine_setting_data() {
        super();
    }

    @Override
    public String getCmd() {
        return "get_telemedicine_setting_data";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
