package com.selnero.doctor.sixhundredthirtysix.activities;
public class RecyclerItemClickListener {}
