package com.selnero.doctor.sixhundredthirtysix.network.cmds;
public interface Cmd {}
