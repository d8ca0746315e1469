package com.selnero.doctor.sixhundredthirtysix.views;
public class OnSwipeTouchListener_imp {}
