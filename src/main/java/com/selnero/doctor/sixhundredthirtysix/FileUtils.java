package com.selnero.doctor.sixhundredthirtysix;
public class FileUtils {}
