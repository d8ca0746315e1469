/*
 * Runnable that tears down one call: it closes the call's user-agent handle and removes the call
 * from the shared UserAgent.callSet. It destroys the UserAgent once no calls remain, and finally
 * reports the call as disconnected or failed.
 */
package com.twilio.voice;

import com.twilio.voice.impl.session.SessionException;

class DestroyCommand implements Runnable {
    private final Call call;
    private final CallException callException;

    public DestroyCommand(Call call, CallException callException) {
        this.call = call;
        this.callException = callException;
    }

    @Override
    public void run() {
        com.twilio.voice.impl.useragent.Call handle = (com.twilio.voice.impl.useragent.Call)call.getCallHandle();
        if (handle != null) {
            handle.close();
        }
        UserAgent.callSet.remove(call);
        if (UserAgent.callSet.isEmpty()) {
            try {
                UserAgent.get().destroy(call.getContext());
            } catch (SessionException e) {
                e.printStackTrace();
            }
        }
        // A null exception means a normal hangup; otherwise the stored failure is delivered to the
        // call.
        if (callException == null) {
            call.handleDisconnected();
        } else {
            call.handleError(callException);
        }
    }
}
