package com.selnero.doctor.sixhundredthirtysix.printer;

import com.selnero.doctor.sixhundredthirtysix.printer.observers.Observable;
import com.selnero.doctor.sixhundredthirtysix.printer.observers.Observer;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's one Observable of print jobs, made at start-up.
 */
public class ObservableSingleton implements Observable {

	private static ObservableSingleton instance;
	private final CopyOnWriteArrayList<Observer> observers = new CopyOnWriteArrayList<>();

	private ObservableSingleton() {
	}

	public static synchronized void initInstance() {
		if (instance == null)
			instance = new ObservableSingleton();
	}

	public static synchronized Observable getInstance() {
		initInstance();
		return instance;
	}

	@Override
	public void attach(Observer observer) {
		if (observer != null && !observers.contains(observer))
			observers.add(observer);
	}

	@Override
	public void detach(Observer observer) {
		observers.remove(observer);
	}

	@Override
	public void notifyObserver() {
		for (Observer observer : observers)
			observer.update();
	}

	@Override
	public void notifyObserverRefresh(boolean isRefresh) {
		for (Observer observer : observers)
			observer.updateObserver(isRefresh);
	}

	@Override
	public void notifyObserverProgress(int taskComplete) {
		for (Observer observer : observers)
			observer.updateObserverProgress(taskComplete);
	}
}
