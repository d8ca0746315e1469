/*
 * Streams live pen input: path descriptors with pen type and id, points with coordinates,
 * pressure, phase and timestamp, and the start of a new layer.
 */
package com.renreria.smartpad.callbacks;

import com.renreria.smartpad.enums.PathPointPhase;
import com.renreria.smartpad.enums.PenType;

public interface SmartPadRealTimeCallback extends SmartPadCallback {
    void onPathPoint(int x, int y, int pressure, PathPointPhase penStatus, long timestamp);

    void onNewLayerCreated();

    void onPathDescriptor(long timestamp, PenType penType, byte[] penUuid);
}
