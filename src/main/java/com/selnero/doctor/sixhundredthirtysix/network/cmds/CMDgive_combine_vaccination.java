package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "give_combine_vaccination" with the shared fields.
 */
public class CMDgive_combine_vaccination extends AbstractCmd {

	public CMDgive_combine_vaccination() {
		super();
	}

	@Override
	public String getCmd() {
		return "give_combine_vaccination";
	}
}
