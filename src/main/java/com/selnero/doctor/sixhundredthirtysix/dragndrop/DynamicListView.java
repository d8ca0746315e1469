package com.selnero.doctor.sixhundredthirtysix.dragndrop;
public class DynamicListView {}
