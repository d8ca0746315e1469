/*
 * Pulls files off the device one at a time in a loop that reset() starts with a file-count query.
 * A non-zero count leads to the oldest file's size and date, then its upload. The chain then waits
 * for the caller's decision through the UserResponseCallback, which queues a completion command
 * with a transfer flag. After that it loops back to the count or finishes. The anonymous callbacks
 * share the index, count, size, date and flag fields, and every command error ends the chain with
 * onSyncInterrupted.
 */
package com.renreria.smartpad.commands.fw000100;

import com.renreria.smartpad.callbacks.UserResponseCallback;
import com.renreria.smartpad.core.commands.CommandChain;
import com.renreria.smartpad.enums.SmartPadError;

public class SyncFilesCommandChain extends CommandChain{

    public interface Callback {
        void onSyncStarted(int filesCount);

        void onFilesCount(int filesCount);

        void onFileTransferring(int fileIndex, int bytesTransferred, int filesTotalSize);

        void onFileTransferred(byte[] data, int fileIndex, int filesCount, int filesTotalSize, long date);

        void onFileDeleted();

        void onSyncComplete();

        void onSyncInterrupted(SmartPadError error);

        void onCRCFailed();

        void onError();
    }

    /**
     * Set to -1 by reset() and raised once per delivered file, so the first file is reported as
     * index 0.
     */
    private int currentFileIndex;
    /**
     * Filled from the oldest-file info for the file now being moved, not summed over all files.
     */
    private int expectedTotalBytesCount;
    private long currentFileDate;
    private int totalFilesCount;

    private GetOldestFileInfoCommand getOldestFileCommand;
    private GetFilesCountCommand getFilesCountCommand;
    private FileUploadCommand fileUploadCommand;
    private CompleteFileUploadCommand completeFileTransferCommand;

    private Callback syncFilesCallback;

    private boolean isFirstFile;
    private boolean isFirstFilesCountCheck;
    /**
     * Read for the running sync and copied from nextSyncAllFilesFlag only in reset(), so
     * setSyncAllFilesFlag during a sync takes effect on the next one.
     */
    private boolean syncAllFilesFlag;
    private boolean nextSyncAllFilesFlag;
    /**
     * Set when the caller asks to download again after a CRC failure, and cleared by the
     * completion callback when it acts on it.
     */
    private boolean retryDownload = false;

    private UserResponseCallback userResponseCallback;

    public SyncFilesCommandChain(Callback syncFilesCallback) {
        this.syncFilesCallback = syncFilesCallback;

        nextSyncAllFilesFlag = true;

        getOldestFileCommand = new GetOldestFileInfoCommand(getOldestFileCommandCallback);
        getOldestFileCommand = new GetOldestFileInfoCommand(getOldestFileCommandCallback);
        getFilesCountCommand = new GetFilesCountCommand(getFilesCountCommandCallback);
        fileUploadCommand = new FileUploadCommand(fileUploadCommandCallback);
        completeFileTransferCommand = new CompleteFileUploadCommand(completeFileTransferCommandCallback);

        // Nothing else queues a command after a file is delivered, so the chain moves on only when
        // one of these methods is called.
        userResponseCallback = new UserResponseCallback() {
            @Override
            public void onFileConsumed(boolean isConsumed) {
                if (isConsumed) {
                    completeFileTransferCommand.setTransferFlag(true);
                } else {
                    completeFileTransferCommand.setTransferFlag(false);
                }
                setNextCommand(completeFileTransferCommand);
            }

            @Override
            public void onCRCFailResponse(boolean retryDownload) {
                // A retry sends the flag as false and remembers the retry. A completion that is
                // not a success then loops back to the count instead of interrupting the sync.
                if (retryDownload) {
                    SyncFilesCommandChain.this.retryDownload = true;
                    completeFileTransferCommand.setTransferFlag(false);
                } else {
                    completeFileTransferCommand.setTransferFlag(true);
                }
                setNextCommand(completeFileTransferCommand);
            }
        };
    }

    public void setSyncAllFilesFlag(boolean syncAllFiles) {
        this.nextSyncAllFilesFlag = syncAllFiles;
    }

    public void onFileDataReceived(byte[] data) {
        if (fileUploadCommand != null) {
            fileUploadCommand.onFileDataReceived(data);
        }
    }

    @Override
    protected void reset() {
        this.syncAllFilesFlag = this.nextSyncAllFilesFlag;
        this.isFirstFilesCountCheck = true;
        this.isFirstFile = true;
        this.totalFilesCount = 0;
        currentFileIndex = -1;

        setNextCommand(getFilesCountCommand);
    }

    private GetOldestFileInfoCommand.Callback getOldestFileCommandCallback = new GetOldestFileInfoCommand.Callback() {
        @Override
        public void onOldestFileInfo(int expectedTotalBytes, long date) {
            SyncFilesCommandChain.this.expectedTotalBytesCount = expectedTotalBytes;
            SyncFilesCommandChain.this.currentFileDate = date;

            setNextCommand(fileUploadCommand);
        }

        @Override
        public void onError(SmartPadError error) {
            finish();
            syncFilesCallback.onSyncInterrupted(error);
        }
    };

    private GetFilesCountCommand.Callback getFilesCountCommandCallback = new GetFilesCountCommand.Callback() {
        @Override
        public void onFilesCountReceived(int filesCount) {
            totalFilesCount = filesCount;
            // onFilesCount fires once per run; the counts read after each file only update
            // totalFilesCount.
            if (isFirstFilesCountCheck) {
                isFirstFilesCountCheck = false;
                syncFilesCallback.onFilesCount(totalFilesCount);
            }

            // A count of zero ends the run as complete. In sync-all mode, a count of 0 read after
            // the last file ends the loop this way.
            if (totalFilesCount > 0) {
                if (isFirstFile) {
                    isFirstFile = false;
                    syncFilesCallback.onSyncStarted(totalFilesCount);
                }

                setNextCommand(getOldestFileCommand);
            } else {
                finish();
                syncFilesCallback.onSyncComplete();
            }
        }

        @Override
        public void onError(SmartPadError error) {
            finish();
            syncFilesCallback.onSyncInterrupted(error);
        }
    };

    private FileUploadCommand.Callback fileUploadCommandCallback = new FileUploadCommand.Callback() {
        @Override
        public void onFileTransferred(byte[] data) {
            // The index is raised before reporting, so the first delivered file goes out as 0 and
            // the second as 1.
            currentFileIndex++;
            syncFilesCallback.onFileTransferred(data, currentFileIndex, totalFilesCount, expectedTotalBytesCount, currentFileDate);
        }

        @Override
        public void onFileTransferNotAcknowledged() {
            finish();
            syncFilesCallback.onSyncInterrupted(SmartPadError.ERROR_INVALID_STATE);
        }

        @Override
        public void onFileTransferring(int transferredBytes) {
            // Progress is reported under the index this file will get when it is delivered.
            syncFilesCallback.onFileTransferring(currentFileIndex + 1, transferredBytes, expectedTotalBytesCount);
        }

        // No command is queued here; the chain goes on when onCRCFailResponse is called on the
        // user response callback.
        @Override
        public void onCRCFailed() {
            syncFilesCallback.onCRCFailed();
        }

        @Override
        public void onError(SmartPadError error) {
            finish();
            syncFilesCallback.onSyncInterrupted(error);
        }
    };

    private CompleteFileUploadCommand.Callback completeFileTransferCommandCallback = new CompleteFileUploadCommand.Callback() {
        @Override
        public void onCompleteFileUploadSent(boolean isSuccess) {
            // On success, sync-all mode goes back to counting for the next file, and otherwise the
            // run ends after this one file.
            if (isSuccess) {
                syncFilesCallback.onFileDeleted();

                if (syncAllFilesFlag) {
                    setNextCommand(getFilesCountCommand);
                } else {
                    finish();
                    syncFilesCallback.onSyncComplete();
                }
            } else {
                // The retry flag is cleared before looping, so a second failure without a new
                // retry request interrupts the sync with ERROR_UNKNOWN.
                if (retryDownload) {
                    retryDownload = false;
                    setNextCommand(getFilesCountCommand);
                } else {
                    finish();
                    syncFilesCallback.onSyncInterrupted(SmartPadError.ERROR_UNKNOWN);
                }
            }
        }

        @Override
        public void onError(SmartPadError error) {
            finish();
            syncFilesCallback.onSyncInterrupted(error);
        }
    };

    /**
     * Callers pass the user's decision about each file here; until then the chain queues nothing
     * after a file is delivered.
     */
    public UserResponseCallback getUserResponseCallback() {
        return userResponseCallback;
    }
}
