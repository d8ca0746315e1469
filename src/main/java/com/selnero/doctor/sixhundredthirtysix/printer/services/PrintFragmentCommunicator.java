package com.selnero.doctor.sixhundredthirtysix.printer.services;

/**
 * The screen that prints, as PrintUtility talks to it.
 */
public interface PrintFragmentCommunicator {

	/** A printer is available: show the progress and call PrintUtility.getPrinterConfigAndPrint. */
	void respondOnPrinterSelect();

	/** The printer choice was cancelled. */
	void respondOnPrinterSelectCancelled();

	/** The job has been printed. */
	void respondOnPrintComplete();

	/** The device is back on its own Wi-Fi network after printing. */
	void respondAfterWifiSwitch();
}
