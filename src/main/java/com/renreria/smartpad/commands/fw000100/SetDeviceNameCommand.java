/*
 * Sends one chunk of a device name and reports when the device acknowledges it. The frame is the
 * marker 0xBB, then a length byte, then the name bytes. When the chunk is the last one, a trailing
 * 0x0A ends the name. An exact ACK marks success and calls onDeviceNameSet; any other reply only
 * marks failure. Visible only inside the package; SetDevicenNameCommandChain creates it.
 */
package com.renreria.smartpad.commands.fw000100;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.utils.CommandLogger;

import java.util.Arrays;

class SetDeviceNameCommand extends SmartPadCommand {

	/**
	 * Index of the first name byte, after the marker and length bytes; it is also what is
	 * subtracted to get the length byte.
	 */
	private static final int DATA_OFFSET = 2;

	private static final byte NAME_END = 0x0A;

	private SetDeviceNameCommand.Callback callback;
	private byte[] name;
	/**
	 * Only the last chunk gets the NAME_END terminator; earlier chunks leave the name open for the
	 * next one.
	 */
	private boolean isEndOfName;

	SetDeviceNameCommand(byte[] nameChank, boolean isEndOfName,
			Callback callback) {
		super(callback);
		this.callback = callback;
		this.isEndOfName = isEndOfName;
		this.name = nameChank;
	}
	
	@Override
	protected String getUID() {
		return this.getClass().getName();
	}

	@Override
	public byte[] getCommandBytes(int lastMTU) {
		// Room for the header, plus one more byte for the terminator on the last chunk. For
		// example, a last chunk of 5 name bytes makes an 8-byte frame.
		int endOfnameBytes = (this.isEndOfName ? 3 : 2);

		byte nameChunk[] = new byte[endOfnameBytes + this.name.length];

		nameChunk[0] = (byte) 0xBB;
		// Counts the name bytes plus any terminator: 6 for the 5-byte example, or 18 for an
		// 18-byte chunk that is not last. It must fit in one byte.
		nameChunk[1] = (byte) (nameChunk.length - DATA_OFFSET);
		System.arraycopy(this.name, 0, nameChunk, DATA_OFFSET, this.name.length);

		if (this.isEndOfName) {
			nameChunk[nameChunk.length - 1] = NAME_END;
		}

		CommandLogger.logCommand(this.getClass().getSimpleName(), nameChunk);

		return nameChunk;
	}

	@Override
	public void onResponse(byte[] response) {

		if (Arrays.equals(response, Protocol.RESPONSE_ACKNOWLEDGED)) {
			CommandLogger.logResponse(this.getClass().getSimpleName(),
					response, true, "ACK");
			this.setState(STATE_COMPLETE_SUCCESS);
			this.callback.onDeviceNameSet();
		} else {
			// The callback is not told of a rejection, so a chain waiting on onDeviceNameSet does
			// not move on.
			CommandLogger.logResponse(this.getClass().getSimpleName(),
					response, false, "NACK");
			this.setState(STATE_COMPLETE_FAILED);
		}

	}

	public interface Callback extends Command.Callback {
		public void onDeviceNameSet();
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
