/*
 * Supplies the get_timeline_list_day_wise command name; addData only forwards each name and value
 * to AbstractCmd.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

public class Cmd_get_timeline_day_wise extends AbstractCmd {

	@Override
	public void addData(String name, Object value) {
        super.addData(name, value);
    }
	@Override
	public String getCmd() {
		return "get_timeline_list_day_wise";
	}

}
