package com.selnero.doctor.sixhundredthirtysix.utilities;

/**
 * Distance estimate from a Bluetooth signal strength.
 */
public class RssiUtil {

	/** Signal strength in dBm measured at one metre. */
	private static final double RSSI_AT_ONE_METRE = -59;
	/** Path-loss exponent of an indoor room. */
	private static final double PATH_LOSS = 2.0;

	/**
	 * The distance in metres for a signal strength in dBm (its absolute value is accepted too),
	 * by the log-distance path-loss model.
	 */
	public static double getDistance(Integer rssi) {
		if (rssi == null)
			return -1;
		int dbm = rssi > 0 ? -rssi : rssi;
		double power = (RSSI_AT_ONE_METRE - dbm) / (10 * PATH_LOSS);
		return Math.pow(10, power);
	}
}
