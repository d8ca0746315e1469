package com.selnero.doctor.sixhundredthirtysix.printer.services;
public interface PrintFragmentCommunicator {}
