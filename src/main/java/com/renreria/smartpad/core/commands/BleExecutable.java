package com.renreria.smartpad.core.commands;

/**
 * Interface used to mark the implementation as BLE service for the {@link com.renreria.smartpad.core.commands.BleCommandsQueue}.
 */
public interface BleExecutable {
}
