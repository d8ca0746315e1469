package com.selnero.doctor.sixhundredthirtysix.database;
public enum TableType {}
