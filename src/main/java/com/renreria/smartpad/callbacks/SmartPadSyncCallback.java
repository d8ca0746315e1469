/*
 * Drives sync of stored files: the start with its layer count, each valid or invalid file with
 * page, layer and stroke counts, the paths inside it, CRC failures, deletion, and completion or
 * interruption. Only onFileTransferred and onCRCFailed return an answer to the caller.
 */
package com.renreria.smartpad.callbacks;

import com.renreria.smartpad.enums.PathPointPhase;
import com.renreria.smartpad.enums.PenType;
import com.renreria.smartpad.enums.SmartPadError;

public interface SmartPadSyncCallback extends SmartPadCallback {
    void onSyncStarted(int numberOfLayers);

    void onInvalidFileReceived(int page, int layers, int strokes, long timestamp);

    boolean onFileTransferred(int page, int layers, int strokes, long timestamp);

    boolean onCRCFailed();

    void onFileDeleted();

    void onPathDescriptor(long timestamp, PenType penType, byte[] penUuid, boolean noteEnded);

    void onPathPoint(int x, int y, int pressure, PathPointPhase penStatus, long timestamp);

    void onSyncComplete();

    void onSyncInterrupted(SmartPadError error);
}
