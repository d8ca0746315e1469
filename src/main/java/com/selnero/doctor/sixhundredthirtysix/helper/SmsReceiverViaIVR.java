package com.selnero.doctor.sixhundredthirtysix.helper;
public class SmsReceiverViaIVR {}
