package com.selnero.doctor.sixhundredthirtysix.miniPrinter;
public class ShowMsg {}
