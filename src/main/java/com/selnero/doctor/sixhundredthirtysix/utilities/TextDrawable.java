package com.selnero.doctor.sixhundredthirtysix.utilities;
public class TextDrawable {}
