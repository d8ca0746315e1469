/*
 * Runs rendering work on a dedicated background looper thread and makes each caller wait until
 * that work is done. Each public handleX method packs its arguments into an Object array and wraps
 * it in a MessageMonitor. It posts the monitor as a message tagged with an operation code and then
 * blocks on the monitor. On the rendering thread, handleMessage unpacks the arguments, calls the
 * matching abstract onX hook that a subclass implements, and calls finish to wake the caller.
 * Because every request goes through one queue, hook calls never overlap and run in the order they
 * were sent.
 */
package com.renreria.inkcanvas.control;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.renreria.ink.path.PathChunk;
import com.renreria.ink.path.PathUtils;

public abstract class InkRenderingHandler implements Handler.Callback {

    /**
     * Message codes that handleMessage switches on to pick the hook to run.
     */
    private static final int SURFACE_TEXTURE_AVAILABLE = 0;
    private static final int SURFACE_TEXTURE_DESTROYED = 1;
    private static final int DRAW_PARTIAL_STROKE = 2;
    private static final int CLEAR_STROKES = 3;
    private static final int RESET_STROKE_RENDERER = 4;
    private static final int RENDER_VIEW = 5;
    private static final int BLEND_STROKES = 6;

    private Handler handler;

    /**
     * Kernel thread id of the looper thread, compared against Process.myTid() to detect calls made
     * from the rendering thread itself.
     */
    private long threadId;

    public InkRenderingHandler() {
        // The thread is started before getLooper() is called, so the looper exists when the
        // Handler is built on it.
        HandlerThread thread = new HandlerThread("GLRendererThread");
        thread.start();
        handler = new Handler(thread.getLooper(), this);
        threadId = thread.getThreadId();
    }
    
    /**
     * Runs on the rendering thread. It always returns true, so a message is treated as handled
     * even when its code matches no case.
     */
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case SURFACE_TEXTURE_AVAILABLE:
                handleSurfaceAvailable((MessageMonitor)msg.obj);
                break;

            case SURFACE_TEXTURE_DESTROYED:
                handleSurfaceDestroyed((MessageMonitor)msg.obj);
                break;

            case DRAW_PARTIAL_STROKE:
                handleDrawStroke((MessageMonitor) msg.obj);
                break;

            case CLEAR_STROKES:
                handleClearStrokes((MessageMonitor)msg.obj);
                break;

            case RESET_STROKE_RENDERER:
                handleResetStrokeRenderer((MessageMonitor)msg.obj);
                break;

            case RENDER_VIEW:
                handleRenderView((MessageMonitor)msg.obj);
                break;

        }
        return true;
    }

    private boolean isOnRenderingThread() {
        return threadId == Process.myTid();
    }

    public abstract void onSurfaceAvailable(SurfaceTexture surface, int width, int height);

    public abstract boolean onSurfaceDestroyed(SurfaceTexture surface);

    public abstract void onDrawStroke(PathUtils.Phase phase, PathChunk previousPath, PathChunk currentPath);

    public abstract void onClearStrokes();

    public abstract void onResetStrokeRenderer();

    public abstract void onRenderView();


    public void handleSurfaceAvailable(SurfaceTexture surface, int width, int height) {
        Object[] params = new Object[]{surface, width, height};
        sendAndBlock(createTask(SURFACE_TEXTURE_AVAILABLE, 0), params);
    }

    private void handleSurfaceAvailable(MessageMonitor monitor) {
        // The indexes and boxed Integer types must match the array built by the public
        // handleSurfaceAvailable overload.
        Object[] params = (Object[])monitor.parameters;
        onSurfaceAvailable((SurfaceTexture)params[0], (Integer)params[1], (Integer)params[2]);
        monitor.finish();
    }

    public boolean handleSurfaceDestroyed(SurfaceTexture surface) {
        Object[] params = new Object[] {surface};
        return (Boolean)sendAndBlock(createTask(SURFACE_TEXTURE_DESTROYED, 0), params);
    }

    private void handleSurfaceDestroyed(MessageMonitor monitor) {
        // Unlike the other hooks, this one's boolean result is passed to finish, which sends it
        // back to the blocked caller.
        monitor.finish(onSurfaceDestroyed((SurfaceTexture)((Object[])monitor.parameters)[0]));
    }

    private void handleDrawStroke(MessageMonitor monitor) {
        Object[] params = (Object[])monitor.parameters;
        onDrawStroke((PathUtils.Phase)params[0], (PathChunk)params[1], (PathChunk)params[2]);
        monitor.finish();
    }

    public void handleDrawStroke(PathUtils.Phase phase, PathChunk previousPath, PathChunk currentPath) {
        Object[] params = new Object[] {phase, previousPath, currentPath};
        sendAndBlock(createTask(DRAW_PARTIAL_STROKE, 0), params);
    }

    private void handleClearStrokes(MessageMonitor monitor) {
        Object[] params = (Object[])monitor.parameters;
        onClearStrokes();
        monitor.finish();
    }

    public void handleClearStrokes() {
        Object[] params = new Object[] {};
        sendAndBlock(createTask(CLEAR_STROKES, 0), params);
    }

    private void handleResetStrokeRenderer(MessageMonitor monitor) {
        onResetStrokeRenderer();
        monitor.finish();
    }

    public void handleResetStrokeRenderer() {
        Object[] params = new Object[] {};
        sendAndBlock(createTask(RESET_STROKE_RENDERER, 0), params);
    }

    private void handleRenderView(MessageMonitor monitor) {
        onRenderView();
        monitor.finish();
    }

    public void handleRenderView() {
        Object[] params = new Object[] {};
        sendAndBlock(createTask(RENDER_VIEW, 0), params);
    }

    /**
     * The arg value goes into Message.arg1. Every caller here passes 0.
     */
    private Message createTask(int id, int arg) {
        return handler.obtainMessage(id, arg, 0);
    }

    private Object sendAndBlock(Message task, Object parameters) {
        MessageMonitor monitor = new MessageMonitor(parameters);
        task.obj = monitor;

        // A request made on the rendering thread is dispatched inline. If it were queued, await
        // would block the only thread able to run it, and nothing could ever call finish.
        if (isOnRenderingThread()) {
            handler.dispatchMessage(task);
        }
        else {
            handler.sendMessage(task);
        }
        try {
            return monitor.await();
        }
        catch (InterruptedException ie) {
            throw new RuntimeException();
        }
    }
    
    /**
     * A one-shot rendezvous between a caller and the rendering thread: the rendering thread calls
     * finish once, and await returns what was passed to it.
     */
    public static class MessageMonitor {
        private volatile boolean finished;
        /**
         * Holds a placeholder until finish replaces it. Calls to finish() without an argument
         * store null.
         */
        private Object result = new Object();
        private Object parameters;
        private final Object monitor = new Object();

        public MessageMonitor(Object parameters) {
            this.parameters = parameters;
        }

        public Object await() throws InterruptedException {
            Object retVal;
            synchronized (monitor) {
                // The loop re-checks the flag, so a spurious wakeup cannot return before finish
                // has run.
                while (!finished) {
                    monitor.wait();
                }
                retVal = result;
            }
            return retVal;
        }

        public Object getResult() {
            return result;
        }

        public void finish() {
            finish(null);
        }

        public void finish(Object result) {
            synchronized (monitor) {
                // The result is written before the flag, inside the same lock that await reads
                // under, so a woken waiter always sees this result.
                this.result = result;
                this.finished = true;
                monitor.notifyAll();
            }
        }

    }

}
