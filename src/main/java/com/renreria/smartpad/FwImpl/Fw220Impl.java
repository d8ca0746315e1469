package com.renreria.smartpad.FwImpl;

/**
 * FW layer for 2.2.x firmware
 */
public class Fw220Impl extends Fw213Impl{
}
