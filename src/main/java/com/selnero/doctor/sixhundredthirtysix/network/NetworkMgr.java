package com.selnero.doctor.sixhundredthirtysix.network;
public class NetworkMgr {}
