/*
 * Sets the device name by sending one or two SetDeviceNameCommand chunks. The constructor measures
 * the name in UTF-8 and accepts 1 to 26 bytes. A name of up to 18 bytes goes as a single last
 * chunk. A longer one is split into 18 bytes plus the rest, and only the second chunk carries the
 * terminator. reset queues the first chunk, the first callback queues the second, and the last
 * callback finishes the chain and reports success.
 */
package com.renreria.smartpad.commands.fw000100;

import com.renreria.smartpad.core.commands.CommandChain;
import com.renreria.smartpad.enums.SmartPadError;

import java.io.UnsupportedEncodingException;

public class SetDevicenNameCommandChain extends CommandChain {

	public interface Callback {
		public void onDeviceNameSet();

		public void onError(SmartPadError errorCode);
	}

	/**
	 * 0x12 is 18 bytes per chunk, and 0x1A is 26 bytes in total, so a second chunk holds at most 8
	 * bytes.
	 */
	private static final int CHUNK_MAX_SIZE = 0x12;

	private static final int MAX_LENGTH = 0x1A;

	private int length = 0;

	private Callback callback;

	private SetDeviceNameCommand setDeviceNameCommand;

	/**
	 * Set only when the name needs two chunks; firstCommandCallback, the only code that queues it,
	 * is attached only in that case too.
	 */
	private SetDeviceNameCommand setDeviceNameCommand2;

	// command 1
	private SetDeviceNameCommand.Callback firstCommandCallback = new SetDeviceNameCommand.Callback() {

		@Override
		public void onDeviceNameSet() {			
			// The first chunk was accepted, so the rest of the name is sent next.
			setNextCommand(setDeviceNameCommand2);
		}

		@Override
		public void onError(SmartPadError errorCode) {
			// Errors reach the outer callback without finish being called.
			callback.onError(errorCode);

		}
	};

	// command 2
	private SetDeviceNameCommand.Callback lastCommandCallback= new SetDeviceNameCommand.Callback() {

		@Override
		public void onDeviceNameSet() {
			// finish comes before the outer callback, so the chain has ended when the caller hears
			// of success.
			finish();
			callback.onDeviceNameSet();
		}

		@Override
		public void onError(SmartPadError errorCode) {
			callback.onError(errorCode);
		}
	};

	public SetDevicenNameCommandChain(String deviceName, Callback callback)
			throws UnsupportedEncodingException {
		this.callback = callback;

		byte[] nameBytes;
		// The length is measured in UTF-8, and the chunk bytes are encoded in UTF-8 as well,
		// so the two always agree.
		this.length = deviceName.getBytes("UTF-8").length;

		// Empty names and names over 26 UTF-8 bytes are rejected; a null name already fails in
		// getBytes above.
		if (deviceName.equals("") || deviceName == null || this.length > MAX_LENGTH) {
			throw new IllegalArgumentException("Name is blank or exceeds " + MAX_LENGTH + " bytes!");
		}

		// For example, "Hello" is 5 bytes and goes as one terminated chunk. A 22-byte name goes as
		// 18 bytes, then 4 bytes with the terminator.
		if (this.length <= CHUNK_MAX_SIZE) {
			this.setDeviceNameCommand = new SetDeviceNameCommand(
					deviceName.getBytes("UTF-8"), true, this.lastCommandCallback);
		} else {
			// The name is sent in two chunks
			nameBytes = new byte[CHUNK_MAX_SIZE];
			// Sized in bytes, not characters, so a multi-byte character may be split across the
			// two chunks.
			byte[] name2Bytes = new byte[this.length - CHUNK_MAX_SIZE];

			System.arraycopy(deviceName.getBytes("UTF-8"), 0, nameBytes, 0,
					CHUNK_MAX_SIZE);
			System.arraycopy(deviceName.getBytes("UTF-8"), CHUNK_MAX_SIZE, name2Bytes,
					0, this.length - CHUNK_MAX_SIZE);

			this.setDeviceNameCommand = new SetDeviceNameCommand(nameBytes,
					false, this.firstCommandCallback);
			this.setDeviceNameCommand2 = new SetDeviceNameCommand(
					name2Bytes, true, this.lastCommandCallback);
		}
	}

	@Override
	protected void reset() {
		// Always starts with the first chunk, which is the only chunk when the name fits in 18
		// bytes.
		this.setNextCommand(this.setDeviceNameCommand);
	}

}
