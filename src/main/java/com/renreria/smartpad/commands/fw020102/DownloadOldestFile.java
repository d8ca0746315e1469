/*
 * Downloads the pad's oldest stored file as a stream: the request is answered by a START control
 * reply, file chunks then arrive through onFileDataReceived, and an END reply carries a CRC32 that
 * must match what was buffered. fileTransferState gates the chunks, so data is kept only after
 * START, and currentFileStream holds the bytes and running checksum between these calls. A
 * matching checksum delivers the whole file to onFileTransferred; a mismatch calls onCRCFailed,
 * and NACKs or unknown replies go to onError.
 */
package com.renreria.smartpad.commands.fw020102;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.ByteUtils;
import com.renreria.smartpad.utils.CheckableByteArrayOutputStream;
import com.renreria.smartpad.utils.CommandLogger;
import com.renreria.smartpad.utils.ResponseParser;

import java.io.IOException;
import java.util.zip.CRC32;

public class DownloadOldestFile extends SmartPadCommand{
	
	private static final int FILE_TRANSFER_STATE_IDLE = 0x00;
	private static final int FILE_TRANSFER_STATE_STARTED = 0x02;
	private static final int FILE_TRANSFER_STATE_TRANSFERRING = 0x03;
	private static final int FILE_TRANSFER_STATE_ENDED = 0x04;
	private static final int FILE_TRANSFER_STATE_CRC_RECEIVED = 0x04;
	private static final int POSITION_CRC = 0x03;

	/**
	 * Moves from IDLE to STARTED on START, to TRANSFERRING on the first chunk, and to ENDED on
	 * END; only STARTED and TRANSFERRING accept data.
	 */
	private int fileTransferState;
	private int fileSize;
	private int transferredBytesCount = 0;
	private long fileDatetime;
	private boolean flagGetAllFiles;
	
	private CheckableByteArrayOutputStream currentFileStream; 
	
	
	public interface Callback extends Command.Callback{
		void onFileTransferring(int transferredBytes);
		void onFileTransferred(byte[] fileBytes);
		void onCRCFailed();
	}
	
	public DownloadOldestFile(Callback callback) {
		super(callback);
		this.fileTransferState = FILE_TRANSFER_STATE_IDLE;
		this.callback = callback;
	}

	@Override
	protected String getUID() { return getClass().getName(); }
	
	@Override
	public byte[] getCommandBytes(int deviceMTU) {
		// Resetting to IDLE on each send means chunks arriving before the next START are dropped.
		fileTransferState = FILE_TRANSFER_STATE_IDLE;
		CommandLogger.logCommand(getClass().getSimpleName(), Protocol.COMMAND_DOWNLOAD_OLDEST_FILE);
		return Protocol.COMMAND_DOWNLOAD_OLDEST_FILE;
	}
	private Callback callback;
	
	@Override
	public void onResponse(byte[] response) {
		// START is recognised by its first three bytes; the 0xFF masks compare them as unsigned
		// values.
		if((response[0] & 0xFF) == 0xC8 && (response[1] & 0xFF) == 0x0B && (response[2] & 0xFF) == 0xBE){
			CommandLogger.logResponse(getClass().getSimpleName(), response, true, "START received");
			fileTransferState = FILE_TRANSFER_STATE_STARTED;
			transferredBytesCount = 0;
			// A fresh stream per START discards bytes from any earlier attempt and restarts the
			// CRC32.
			currentFileStream = new CheckableByteArrayOutputStream(fileSize, new CRC32());
		} else if(response[0] == Protocol.RESPONSE_FILE_UPLOAD_ENDED[0] 
				  && response[1] == Protocol.RESPONSE_FILE_UPLOAD_ENDED[1] 
				  && response[2] == Protocol.RESPONSE_FILE_UPLOAD_ENDED[2]){
			
			// END must follow START: until a START arrives currentFileStream is null, so computing
			// the checksum would throw NullPointerException.
			fileTransferState = FILE_TRANSFER_STATE_ENDED;
			CommandLogger.logResponse(getClass().getSimpleName(), response, true, "END received");
			fileTransferState = FILE_TRANSFER_STATE_ENDED;
			// The expected CRC is the 32-bit value at offset 3, right after the three END marker
			// bytes.
			long crcFromResponse = ByteUtils.bytesToUINT32LE(response, POSITION_CRC);
			// The CRC is masked to 32 bits so it compares as an unsigned long, matching the
			// value read from the response.
			long crcFromBytesRead = currentFileStream.calculateChecksum() & 0xFFFFFFFFL;
			
			if (crcFromResponse != crcFromBytesRead) {
				try {
					currentFileStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				setState(STATE_COMPLETE_FAILED);
				callback.onCRCFailed();
			} else {
				// The bytes are copied out before the stream is closed; the stream is closed on
				// both the match and mismatch branches.
				byte[] byteArray = currentFileStream.toByteArray();
				try {
					currentFileStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				setState(STATE_COMPLETE_SUCCESS);
				callback.onFileTransferred(byteArray);
			}

		} else if(ResponseParser.isNACK(response)){
			// A general error means no files are stored; codes other than the two mapped ones stay
			// ERROR_UNKNOWN.
			int errorCode = ResponseParser.getNACKErrorCode(response);
			SmartPadError errorForCallback = SmartPadError.ERROR_UNKNOWN;
			String errorMessage = "";
			switch (errorCode) {
			case Protocol.ERROR_CODE_GENERAL:
				errorMessage += "ERROR_GENERAL \u2013 there are currently no files in the peripheral\u2019s memory";
				errorForCallback = SmartPadError.ERROR_NO_FILES_IN_MEMORY;
				break;
			case Protocol.ERROR_CODE_INVALID_STATE:
				errorMessage += "ERROR_INVALID_STATE - the command has been used in an incorrect operational mode";
				errorForCallback = SmartPadError.ERROR_INVALID_STATE;
				break;
			default:
				errorMessage += "Unimplemented Error Code";
				break;
			}
			CommandLogger.logResponse(getClass().getSimpleName(), response, false, "NACK " + errorMessage);
			ResponseParser.getNACKErrorCode(response);
			setState(STATE_COMPLETE_FAILED);
			callback.onError(errorForCallback);
		} else{
			/** protocol failure  */
			CommandLogger.logError(getClass().getSimpleName(), response, "Error Protocol Failure");
			setState(STATE_COMPLETE_FAILED);
			callback.onError(SmartPadError.ERROR_UNKNOWN);
		}
	}
	
	public void onFileDataReceived(byte[] data){
		// Progress is reported before the chunk is written, e.g. chunks of 20 and 20 bytes report
		// 20 then 40; data received in any other state is ignored without notice.
		if(fileTransferState == FILE_TRANSFER_STATE_STARTED || fileTransferState == FILE_TRANSFER_STATE_TRANSFERRING){
			fileTransferState = FILE_TRANSFER_STATE_TRANSFERRING;
			try {
				// The running total is reset when START arrives, so it counts only the current
				// download made with this instance.
				transferredBytesCount += data.length;
				callback.onFileTransferring(transferredBytesCount);
				currentFileStream.write(data);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onCommandSendFailed() {
		CommandLogger.logSendFailed(getClass().getSimpleName());
		setState(STATE_COMPLETE_FAILED);	
	}

	@Override
	public void onCommandSent() {
		CommandLogger.logSent(getClass().getSimpleName());
		setState(STATE_SENT);
	}

}
