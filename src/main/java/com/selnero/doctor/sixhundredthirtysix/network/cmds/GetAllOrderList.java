/*
 * Supplies the get_all_order_list command name; addData passes every entry unchanged to
 * AbstractCmd.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

public class GetAllOrderList extends AbstractCmd {

	@Override
	public void addData(String name, Object value) {
        super.addData(name, value);
    }
	@Override
	public String getCmd() {
		return "get_all_order_list";
	}

}
