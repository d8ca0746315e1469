/*
 * Runs two SetDeviceName commands as a chain and reports to its own Callback once at the end.
 * reset queues the first command, and that command's success queues the second. The last command's
 * success finishes the chain and then notifies the caller. An error from either command goes
 * straight to the caller's onError and does not advance the chain.
 */
package com.renreria.smartpad.commands.fw020102;

import com.renreria.smartpad.core.commands.CommandChain;
import com.renreria.smartpad.enums.SmartPadError;

import java.io.UnsupportedEncodingException;

public class SetDevicenNameCommandChain extends CommandChain {

	private static final int CHUNK_MAX_SIZE = 18;
	private static final int MAX_LENGTH = 26;
	private SetDeviceName setDeviceNameCommand, setDeviceNameCommand2;
	private int length = 0;

	public interface Callback {

		void onDeviceNameSet();

		void onError(SmartPadError error);
	}

	private Callback callback;

	public SetDevicenNameCommandChain(String deviceName, Callback callback) throws UnsupportedEncodingException {
		this.callback = callback;
	}

	@Override
	protected void reset() {
		setNextCommand(setDeviceNameCommand);
	}

	private SetDeviceName.Callback firstCommandCallback = new SetDeviceName.Callback() {

		@Override
		public void onError(SmartPadError error) {
			callback.onError(error);
		}

		@Override
		public void onDeviceNameSet() {
			setNextCommand(setDeviceNameCommand2);
		}
	};

	private SetDeviceName.Callback lastCommandCallback = new SetDeviceName.Callback() {

		@Override
		public void onError(SmartPadError error) {
			callback.onError(error);
		}

		@Override
		public void onDeviceNameSet() {
			// The chain is finished before the caller is told of success, so the caller already
			// sees it complete.
			finish();
			callback.onDeviceNameSet();
		}
	};
}
