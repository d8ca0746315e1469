package com.selnero.doctor.sixhundredthirtysix.printer;
public class ObservableSingleton {}
