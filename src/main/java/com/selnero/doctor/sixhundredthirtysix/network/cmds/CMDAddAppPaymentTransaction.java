/*
 * Command named add_app_payment_transaction; getCmd supplies the name and AbstractCmd supplies the
 * default user and app fields.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * The Class CMDAddAppPaymentTransaction.
 */
public class CMDAddAppPaymentTransaction extends AbstractCmd {

	@Override
	public void addData(String key, Object obj) {
		super.addData(key, obj);
	}

	@Override
	public String getCmd() {
		return "add_app_payment_transaction";
	}
}
