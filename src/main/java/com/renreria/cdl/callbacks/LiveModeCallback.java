/*
 * Receives live strokes chunk by chunk: a start, then moves, then an end that also delivers the
 * finished InkStroke, plus notices of new layers.
 */
package com.renreria.cdl.callbacks;

import com.renreria.cdlcore.InkStroke;
import com.renreria.ink.path.PathChunk;

public interface LiveModeCallback {
    void onStrokeStart(PathChunk chunk);
    void onStrokeMove(PathChunk chunk);
    void onStrokeEnd(PathChunk chunk, InkStroke inkStroke);
    void onNewLayerCreated();
}
