/*
 * Sets the device's date. It builds an eight-byte frame: a two-byte header followed by six bytes
 * that ByteUtils.getDate makes from the stored value. An exact ACK marks the command successful
 * and calls onDeviceDateSet. Any other reply only marks the command failed and does not call the
 * callback.
 */
package com.renreria.smartpad.commands.fw000100;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.utils.ByteUtils;
import com.renreria.smartpad.utils.CommandLogger;

import java.util.Arrays;

public class SetDeviceDateCommand extends SmartPadCommand {

	private SetDeviceDateCommand.Callback callback;
	/**
	 * Handed unchanged to ByteUtils.getDate each time the frame is built.
	 */
	private long dateInMilis;
	
	public SetDeviceDateCommand(long dateInMilis, Callback callback) {
		super(callback);
		this.callback = callback;
		this.dateInMilis = dateInMilis;
	}
	
	@Override
	protected String getUID() {
		return this.getClass().getName();
	}

	@Override
	public byte[] getCommandBytes(int lastMTU) {
		// Only the first six bytes that getDate returns are used; fewer than six would throw
		// ArrayIndexOutOfBoundsException below.
		byte[] dtBytes = ByteUtils.getDate(dateInMilis);
		// The second byte, 0x06, equals the number of data bytes that follow, the same header
		// pattern SetDeviceNameCommand uses.
		byte[] command = 
				new byte[] {
					(byte)0xB6, 0x06, 
					dtBytes[0], dtBytes[1], dtBytes[2], dtBytes[3], dtBytes[4], dtBytes[5] };

		CommandLogger.logCommand(this.getClass().getSimpleName(), command, "Set date to: " + dateInMilis);
		return command;
	}

	@Override
	public void onResponse(byte[] response) {
		if (Arrays.equals(response, Protocol.RESPONSE_ACKNOWLEDGED)) {
			CommandLogger.logResponse(this.getClass().getSimpleName(),
					response, true, "ACK");
			this.setState(STATE_COMPLETE_SUCCESS);
			this.callback.onDeviceDateSet();
		} else {
			// Every reply that is not an exact ACK is logged as a NACK. onError is not called
			// here, so the caller only sees the failed state.
			CommandLogger.logResponse(this.getClass().getSimpleName(),
					response, false, "NACK");

			this.setState(STATE_COMPLETE_FAILED);
		}
	}

	public interface Callback extends Command.Callback {
		public void onDeviceDateSet();
	}

	@Override
	public void onCommandSendFailed() {
		CommandLogger.logSendFailed(this.getClass().getSimpleName());
		this.setState(STATE_COMPLETE_FAILED);
	}

	@Override
	public void onCommandSent() {
		CommandLogger.logSent(this.getClass().getSimpleName());
		this.setState(STATE_SENT);
	}
}
