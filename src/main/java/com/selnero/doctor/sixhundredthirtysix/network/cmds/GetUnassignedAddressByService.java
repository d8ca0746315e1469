/*
 * Supplies the get_unassigned_address_list_by_service command name; addData passes every entry
 * unchanged to AbstractCmd unchanged.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

public class GetUnassignedAddressByService extends AbstractCmd {

	@Override
	public void addData(String name, Object value) {
        super.addData(name, value);
    }
	@Override
	public String getCmd() {
		return "get_unassigned_address_list_by_service";
	}

}
