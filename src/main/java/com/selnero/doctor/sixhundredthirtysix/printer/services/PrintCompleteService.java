package com.selnero.doctor.sixhundredthirtysix.printer.services;

/**
 * Told by PrintUtility when the print system has finished with a job.
 */
public interface PrintCompleteService {

	/**
	 * message is one of PrintUtility's PRINT_* results.
	 */
	void onMessage(int message);
}
