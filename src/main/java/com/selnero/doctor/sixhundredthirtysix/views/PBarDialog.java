package com.selnero.doctor.sixhundredthirtysix.views;
public class PBarDialog {}
