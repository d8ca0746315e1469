package com.renreria.smartpad.commands.fw020102;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.DeviceMode;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.CommandLogger;
import com.renreria.smartpad.utils.DataReader;
import com.renreria.smartpad.utils.ResponseParser;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Get supported configuration parameters.
 * <p>
 * Description: This command returns the list of supported configuration parameters.
 * This is a list of PDUs where each PDU carries 3 parameters, indexed 0..N-1.
 * The number of parameters returned in each PDU is fixed and equal to 3.
 * The number of supported parameters can be different for every device - it can be all available parameters for this type of device.
 * The parameters are identified by their numbers, like 0x0000 for example.
 * <p>
 * Each blocks’ data consists of the following structure:
 * <pre>
 * 		Param number      	2 bytes
 * 		Param value       	4 bytes
 * </pre>
 * Example of use:
 * <pre>
 * {@code
 *
 * 	GetSupportedParams command = new GetSupportedParams(new GetSupportedParams.Callback() {
 * 			@Override
 * 			public void onSupportedParametersReceived(TreeMap<Short, Integer> paramsMap) {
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
 */
public class GetSupportedParams extends SmartPadCommand {

	/**
	 * A full packet carries 18 data bytes, which is 3 parameters of 6 bytes each. Any shorter
	 * packet ends the sequence.
	 */
	private static final short MAX_PACKET_LENGTH = 18;
	/**
	 * This buffer holds every packet received so far. It is cleared after a complete set has
	 * been delivered, and on error.
	 */
	ArrayList<byte[]> bytesArray = new ArrayList<byte[]>();
	private DeviceMode deviceMode;

	/**
	 * Callback for GetSupportedParams fw020102 command.
	 */
	public interface Callback extends Command.Callback {

		/**
		 * onSupportedParametersReceived will be called when GetSupportedParams command succeed.
		 *
		 * @param paramsMap paramsMap
		 */
		void onSupportedParametersReceived(TreeMap<Short, Integer> paramsMap);
	}

	private Callback callback;

	/**
	 * GetSupportedParams constructor.
	 *
	 * @param callback for relevant callback.
	 */
	public GetSupportedParams(Callback callback) {
		super(callback);
		this.callback = callback;
	}

	@Override
	protected String getUID() {
		return getClass().getName();
	}

	@Override
	public byte[] getCommandBytes(int step) {
		CommandLogger.logCommand(this.getClass().getSimpleName(), Protocol.COMMAND_GET_SUPPORTED_PARAMS);
		return Protocol.COMMAND_GET_SUPPORTED_PARAMS;
	}

	@Override
	public void onResponse(byte[] response) {
		byte responseTag = ResponseParser.getResponseTag(response);

		// Each such packet is buffered until a short packet arrives.
		if (responseTag == Protocol.RESPONSE_TAG_SUPPORTED_PARAMS) {
			short responseLength = (short) ResponseParser.getResponseLength(response);
			CommandLogger.logResponse(this.getClass().getSimpleName(), response, true, "--");
			bytesArray.add(response);
			// A packet shorter than the maximum length is the last one
			if (responseLength < MAX_PACKET_LENGTH) {

				// For example, two full packets and a final 6-byte packet give 18 * 2 + 6 = 42
				// data bytes.
				int byteArrayLength = (MAX_PACKET_LENGTH * (bytesArray.size() - 1)) + responseLength;
				byte[] resultBytes = new byte[byteArrayLength];

				int counter = 0;
				for (byte[] array : bytesArray) {
					// The 2 header bytes are stripped from each packet. The size comes from the
					// array length rather than the length byte, so it assumes the two agree.
					System.arraycopy(array, 2, resultBytes, counter, array.length - 2);
					counter += (array.length - 2);
				}

				DataReader reader = new DataReader(resultBytes);
				TreeMap<Short, Integer> treeMap = new TreeMap<Short, Integer>();

				// Each record is a 2-byte parameter number followed by a 4-byte value. Trailing
				// bytes that don't fill a whole record are ignored.
				for (int i = 0; i < (resultBytes.length / 6); i++) {
					// Parameter numbers of 0x8000 and above become negative keys, so they sort
					// before the low numbers in the TreeMap.
					short key = (short) reader.readUShort();
					int value = reader.readUInt();
					// If a parameter number repeats, the later value replaces the earlier one.
					treeMap.put(key, value);
				}

				CommandLogger.logResponse(this.getClass().getSimpleName(), null, true, "++" + treeMap);
				setState(STATE_COMPLETE_SUCCESS);
				callback.onSupportedParametersReceived(treeMap);
				// The buffer is cleared after the callback returns, so the command can be reused
				// for a fresh request.
				bytesArray.clear();
			}
		} else if (ResponseParser.isNACK(response)) {
			SmartPadError smartPadError = SmartPadError.ERROR_UNKNOWN;
			String errorString = "";
			int errorCode = ResponseParser.getNACKErrorCode(response);
			switch (errorCode) {
				case Protocol.ERROR_CODE_GENERAL:
					errorString += "ERROR_GENERAL – the requested command cannot be executed for any reason";
					smartPadError = SmartPadError.ERROR_DEVICE_CANNOT_PROCESS_THE_COMMAND;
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
			// Packets already buffered are discarded after a NACK.
			bytesArray.clear();
			setState(STATE_COMPLETE_FAILED);
			callback.onError(smartPadError);
		} else {
			CommandLogger.logError(this.getClass().getSimpleName(), response, "Error Protocol Failure");
			bytesArray.clear();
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
		CommandLogger.logSent(this.getClass().getSimpleName());
		setState(STATE_SENT);
	}
}
