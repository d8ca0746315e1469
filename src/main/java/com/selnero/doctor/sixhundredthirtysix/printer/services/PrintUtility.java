package com.selnero.doctor.sixhundredthirtysix.printer.services;
public class PrintUtility {}
