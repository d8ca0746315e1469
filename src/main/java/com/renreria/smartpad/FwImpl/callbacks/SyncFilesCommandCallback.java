package com.renreria.smartpad.FwImpl.callbacks;

import com.renreria.smartpad.enums.SmartPadError;

/**
 * Receives sync events: the start with its total bytes, each transferred file with progress
 * figures, CRC failures, deletions, an interruption with its error, and completion.
 */
public interface SyncFilesCommandCallback extends CommandCallback {

    void onFileTransferred(byte[] fileData, int fileNumber, int fileCount, int syncPercentage, long syncTotalRemaining);
    void onCRCFailed();
    void onSyncStarted(int totalBytes);
    void onSyncInterrupted(SmartPadError error);
    void onSyncComplete();
    void onFileDeleted();
}
