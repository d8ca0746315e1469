/*
 * Supplies the search_patient_list command name; addData only forwards each name and value to
 * AbstractCmd.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

public class Cmd_search_patient_list extends AbstractCmd {

	@Override
	public void addData(String name, Object value) {
        super.addData(name, value);
    }
	@Override
	public String getCmd() {
		return "search_patient_list";
	}

}
