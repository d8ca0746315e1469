/*
 * Declares the callbacks for a stroke as it starts, continues and ends, each given a PathChunk,
 * plus abort and raw-touch hooks.
 */
package com.renreria.inkcanvas.control;

import android.view.MotionEvent;
import android.view.View;

import com.renreria.ink.path.PathChunk;

public interface InkingListener {

    boolean onInkingStarting(PathChunk path);

    boolean onInking(PathChunk path);

    boolean onInkingEnded(PathChunk path);

    void onInkingAborted();

    void abortStroke();

    boolean onTouch(View v, MotionEvent event); 

}
