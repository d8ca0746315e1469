package com.selnero.doctor.sixhundredthirtysix.printer.observers;

/**
 * Told about the progress and the end of a print job.
 */
public interface Observer {

	/** The print job has ended (printed, failed or cancelled). */
	void update();

	/** The observed job list changed; is_refresh asks the observer to reload. */
	void updateObserver(boolean is_refresh);

	/** Percentage of the print job done. */
	void updateObserverProgress(int taskComplete);
}
