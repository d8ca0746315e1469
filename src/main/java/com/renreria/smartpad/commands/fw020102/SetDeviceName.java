package com.renreria.smartpad.commands.fw020102;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.CommandLogger;
import com.renreria.smartpad.utils.ResponseParser;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Set SmartPad name to specific string.
 * <p>
 * Description: The central should send SetDeviceName command in order to set the string name of the device.
 * <p>
 * 	Response:
 * 	<pre>
 * ACK. Error code 0x00
 * NACK. Error code 0x01 – the central has sent invalid name data
 * NACK. Error code 0x02 – the command has been used in an incorrect operational mode
 * 	</pre>
 * <p>
 * Example of use:
 * <pre>
 * {@code
 *
 * 	SetDeviceName command = new SetDeviceName(deviceName, new SetDeviceName.Callback() {
 *
 * 			@Override
 * 			public void onDeviceNameSet() {
 * 					// Implementation for success case.
 *            }
 *
 * 			@Override
 * 			public void onError(SmartPadError error) {
 * 					// Implementation for error case.
 *          }
 * });
 *
 * SmartPad smartPad = new SmartPad(this);
 * smartPad.sendCommand(command);
 * }
 * </pre>
 * <p>
 * Where:
 * <ul>
 * <li>deviceName		name of the SmartPad device
 */
public class SetDeviceName extends SmartPadCommand {

	/**
	 * Each packet starts with a tag byte and a length byte, and the name bytes follow.
	 */
	private static final int DATA_OFFSET = 2;

	/**
	 * The packets are built once in the constructor and sent by step index.
	 */
	ArrayList<byte[]> packets = new ArrayList<byte[]>();

	/**
	 * Callback for SetDeviceName fw020102 command.
	 */
	public interface Callback extends Command.Callback {

		/**
		 * onDeviceNameSet will be called when SetDeviceName command succeed.
		 */
		void onDeviceNameSet();
	}

	private Callback callback;
	private byte[] name;
	private int packetsCount;

	/**
	 * SetDeviceName constructor.
	 * 
	 * @param deviceName deviceName
	 * @param callback for relevant callback.
	 * @throws UnsupportedEncodingException unsupported encoding exception
	 */
	public SetDeviceName(String deviceName, SetDeviceName.Callback callback) throws UnsupportedEncodingException {
		super(callback);
		this.callback = callback;
		// Splitting is done on UTF-8 bytes, not characters, so a multi-byte character can be cut
		// across two packets.
		this.name = deviceName.getBytes("UTF-8");

		// The name is split into packets of at most 18 data bytes
		packetsCount = name.length >= 18 ? 2 : 1;
		int length = name.length;
		for (int i = 0; i < packetsCount; i++) {

			int size = length > 18 ? 18 : length;
			byte[] data = new byte[size + DATA_OFFSET];

			// -69 is the tag 0xBB as a signed byte.
			data[0] = -69;
			// For example, a 20-byte name gives packets with sizes 18 and 2.
			data[1] = (byte) size;

			System.arraycopy(name, i * 18, data, DATA_OFFSET, size);

			packets.add(data);

			length -= size;
		}
	}

	@Override
	public int getCommandPacketsCount() {
		return packetsCount;
	}

	@Override
	protected String getUID() {
		return getClass().getName();
	}

	@Override
	public byte[] getCommandBytes(int step) {

		// Returning null signals that there are no more packets for steps past the last one.
		if (step >= packetsCount) {
			return null;
		}

		CommandLogger.logCommand(this.getClass().getSimpleName(), packets.get(step));
		return packets.get(step);
	}

	@Override
	public void onResponse(byte[] response) {
		if (ResponseParser.equals(response, Protocol.RESPONSE_ACKNOWLEDGED)) {
			CommandLogger.logResponse(this.getClass().getSimpleName(), response, true, "ACK");
			// Any single ACK completes the command, whichever packet it follows.
			setState(STATE_COMPLETE_SUCCESS);
			callback.onDeviceNameSet();
		} else if (ResponseParser.isNACK(response)) {
			SmartPadError smartPadError = SmartPadError.ERROR_UNKNOWN;
			String errorString = "";
			int errorCode = ResponseParser.getNACKErrorCode(response);
			switch (errorCode) {
				case Protocol.ERROR_CODE_GENERAL:
					errorString += "ERROR_GENERAL – the central has sent invalid name data";
					smartPadError = SmartPadError.ERROR_SENT_DATA_IS_NOT_VALID;
					break;
				case Protocol.ERROR_CODE_INVALID_STATE:
					errorString += "ERROR_INVALID_STATE - the command has been used in an incorrect operational mode";
					smartPadError = SmartPadError.ERROR_INVALID_STATE;
					break;
				default:
					errorString += "Unimplemented Error Code";
					break;
			}
			CommandLogger.logResponse(this.getClass().getSimpleName(), response, false, "NACK " + errorString);
			int nackError = ResponseParser.getNACKErrorCode(response);
			setState(STATE_COMPLETE_FAILED);
			callback.onError(smartPadError);
		} else {
			CommandLogger.logError(this.getClass().getSimpleName(), response, "Error Protocol Failure");
			setState(STATE_COMPLETE_FAILED);
			callback.onError(SmartPadError.ERROR_UNKNOWN);
		}
	}

	@Override
	public void onCommandSendFailed() {
		CommandLogger.logSendFailed(this.getClass().getSimpleName());
		setState(STATE_COMPLETE_FAILED);
	}

	@Override
	public void onCommandSent() {
		// Unlike the other commands, the state is not moved to 2 here.
		CommandLogger.logSent(this.getClass().getSimpleName());
	}
}
