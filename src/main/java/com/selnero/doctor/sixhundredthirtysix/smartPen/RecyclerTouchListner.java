package com.selnero.doctor.sixhundredthirtysix.smartPen;
public class RecyclerTouchListner {}
