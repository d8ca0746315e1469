package com.ixreno.support.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler on the main looper that holds its target only weakly, so queued messages do not keep it
 * alive.
 */
public abstract class WeakHandler<T> extends Handler {

    private WeakReference<T> ref;

    protected abstract void handleMessage2(T instance, Message message);

    public WeakHandler(T t) {
        super(Looper.getMainLooper());
        ref = new WeakReference<T>(t);
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive after the target has been collected are dropped.
        T instance = ref.get();
        if (instance == null)
            return;
        // The target is read once and held strongly for the duration of the dispatch.
        handleMessage2(instance, msg);
    }
}
