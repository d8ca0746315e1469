package com.selnero.doctor.sixhundredthirtysix.printer.observers;
public interface Observable {}
