/*
 * Runs a file sync as a loop of device commands. It counts the files, reads the oldest file's size
 * and date, downloads that file, waits for the app's answer through the user response callback,
 * and then deletes the file. Each sub-command's callback either queues the next command with
 * setNextCommand or ends the chain with finish, then reports to the outer Callback. In sync-all
 * mode, deleting a file queues the count again, so the loop repeats until no files remain.
 */
package com.renreria.smartpad.commands.fw020102;

import com.renreria.smartpad.callbacks.UserResponseCallback;
import com.renreria.smartpad.core.commands.CommandChain;
import com.renreria.smartpad.enums.SmartPadError;

public class SyncFilesCommandChain extends CommandChain {

	public interface Callback {
		public void onFilesCount(int count);

		public void onSyncStarted(int totalFiles);

		public void onFileTransferring(int index, int currentTransferredBytes, int totalBytesToTransfer);

		public void onFileTransferred(byte[] notebookData, int fileIndex, int totalFiles, int totalBytesTransferred, long date);

		public void onSyncComplete();

		public void onFileDeleted();

		public void onCRCFailed();

		public void onSyncInterrupted(SmartPadError error);
	}

	private UserResponseCallback userResponseCallback;

	private Callback syncFilesCallback;

	private GetFilesCount getFilesCount;
	private GetFileInfo getFileInfo;
	private DownloadOldestFile downloadOldestFile;
	private DeleteOldestFile deleteOldestFile;

	/**
	 * Pending value set by setSyncAllFilesFlag. It is copied into syncAllFilesFlag only in reset,
	 * so a change made mid-run applies to the next run.
	 */
	private boolean nextSyncAllFilesFlag;

	/**
	 * Both flags are cleared after their first use, so onFilesCount and onSyncStarted fire once
	 * per run even though the count is re-read after each delete.
	 */
	private boolean isFirstFilesCountCheck;
	private boolean isFirstFile;

	private boolean syncAllFilesFlag;
	private int totalFilesCount;
	private int currentFileIndex;
	private int expectedTotalBytesCount;
	private long currentFileDate;

	private GetFilesCount.Callback getFilesCountCallback = new GetFilesCount.Callback() {

		@Override
		public void onFilesCountReceived(int filesCount) {
			// In sync-all mode the count is re-read after each delete, so it drops by one per
			// pass, e.g. 3, 2, 1, 0.
			totalFilesCount = filesCount;

			if (isFirstFilesCountCheck) {
				isFirstFilesCountCheck = false;
				syncFilesCallback.onFilesCount(filesCount);
			}

			// A count of zero ends the run as complete, whether at the start or after the last
			// file has been deleted.
			if (filesCount > 0) {
				if (isFirstFile) {
					isFirstFile = false;
					syncFilesCallback.onSyncStarted(filesCount);
				}
				setNextCommand(getFileInfo);
			} else {
				finish();
				syncFilesCallback.onSyncComplete();
			}
		}

		@Override
		public void onError(SmartPadError error) {
			SyncFilesCommandChain.this.finish();
			syncFilesCallback.onSyncInterrupted(error);
		}

	};

	private GetFileInfo.Callback getFileInfoCallback = new GetFileInfo.Callback() {

		@Override
		public void onFileInfoReceived(int totalFileBytes, long fileDate) {

			expectedTotalBytesCount = totalFileBytes;
			currentFileDate = fileDate;
			setNextCommand(downloadOldestFile);
		}

		@Override
		public void onError(SmartPadError error) {
			SyncFilesCommandChain.this.finish();
			syncFilesCallback.onSyncInterrupted(error);
		}

	};

	private DownloadOldestFile.Callback downloadOldestFileCallback = new DownloadOldestFile.Callback() {

		@Override
		public void onFileTransferring(int currentTransferredBytes) {
			// currentFileIndex is raised only when a file finishes, so progress for the first file
			// reports index 1 here.
			syncFilesCallback.onFileTransferring(currentFileIndex + 1, currentTransferredBytes, expectedTotalBytesCount);
		}

		@Override
		public void onFileTransferred(byte[] notebookData) {
			// Starts at -1 from reset(), so the first transferred file reports index 0.
			currentFileIndex++;
			syncFilesCallback.onFileTransferred(notebookData, currentFileIndex, totalFilesCount, expectedTotalBytesCount, currentFileDate);
		}

		@Override
		public void onCRCFailed() {
			// The chain is not advanced here; it waits for onCRCFailResponse to choose a retry or
			// a delete.
			syncFilesCallback.onCRCFailed();
		}

		@Override
		public void onError(SmartPadError error) {
			SyncFilesCommandChain.this.finish();
			syncFilesCallback.onSyncInterrupted(error);
		}

	};

	private DeleteOldestFile.Callback deleteOldestFileCallback = new DeleteOldestFile.Callback() {

		@Override
		public void onOldestFileDeleted() {
			syncFilesCallback.onFileDeleted();

			// In single-file mode the sync completes after the first delete.
			if (syncAllFilesFlag) {
				setNextCommand(getFilesCount);
			} else {
				finish();
				syncFilesCallback.onSyncComplete();
			}
		}

		@Override
		public void onError(SmartPadError error) {
			SyncFilesCommandChain.this.finish();
			syncFilesCallback.onSyncInterrupted(error);
		}

	};

	public SyncFilesCommandChain(Callback callback) {
		this.syncFilesCallback = callback;

		nextSyncAllFilesFlag = true;

		getFilesCount = new GetFilesCount(getFilesCountCallback);
		getFileInfo = new GetFileInfo(getFileInfoCallback);
		downloadOldestFile = new DownloadOldestFile(downloadOldestFileCallback);
		deleteOldestFile = new DeleteOldestFile(deleteOldestFileCallback);

		userResponseCallback = new UserResponseCallback() {

			@Override
			public void onFileConsumed(boolean consumed) {
				// After onFileTransferred, the chain waits for this answer. False ends the run
				// with a user-interrupted error, and the file is not deleted.
				if (consumed) {
					setNextCommand(deleteOldestFile);
				} else {
					finish();
					syncFilesCallback.onSyncInterrupted(SmartPadError.ERROR_SYNC_INTERRUPTED_BY_USER);
				}
			}

			@Override
			public void onCRCFailResponse(boolean retry) {
				// A retry downloads the same oldest file again because nothing was deleted.
				// Otherwise the file is deleted and the flow continues through
				// deleteOldestFileCallback.
				if (retry) {
					setNextCommand(downloadOldestFile);
				} else {
					setNextCommand(deleteOldestFile);
				}
			}

		};

	}

	/**
	 * Use this method only to pass the received file data.
	 * 
	 * @param notebookData
	 *            the received file data.
	 */
	public void onFileDataReceived(byte[] notebookData) {
		// Raw incoming data is passed to the download command.
		if (downloadOldestFile != null) {
			downloadOldestFile.onFileDataReceived(notebookData);
		}
	}

	public void setSyncAllFilesFlag(boolean syncAllFilesFlag) {
		this.nextSyncAllFilesFlag = syncAllFilesFlag;
	}

	@Override
	protected void reset() {
		// The pending flag is fixed for the whole run.
		syncAllFilesFlag = nextSyncAllFilesFlag;

		isFirstFilesCountCheck = true;
		isFirstFile = true;

		totalFilesCount = 0;
		currentFileIndex = -1;

		// Every run starts by counting the files.
		setNextCommand(getFilesCount);
	}

	public UserResponseCallback getUserResponseCallback() {
		return userResponseCallback;
	}

}
