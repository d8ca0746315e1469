package com.selnero.doctor.sixhundredthirtysix.utilities;

/**
 * Fixed values shared by screens.
 */
public class Constants {

	/**
	 * Request codes of screens opened for a result.
	 */
	public static class configConst {
		/** A detail screen opened from a list; the list reloads when it comes back. */
		public static final int back = 1001;
	}
}
