package com.selnero.doctor.sixhundredthirtysix.printer.observers;

/**
 * Keeps the observers of print jobs and tells them what happens.
 */
public interface Observable {

	void attach(Observer observer);

	void detach(Observer observer);

	/** Tells every observer that the print job has ended. */
	void notifyObserver();

	void notifyObserverRefresh(boolean isRefresh);

	void notifyObserverProgress(int taskComplete);
}
