/*
 * Runnable that sets the microphone mute state on a call's user-agent handle and, if that fails,
 * ends the call by reporting a DISCONNECTED state with a connection error.
 */
package com.twilio.voice;

import com.twilio.voice.impl.session.InviteState;
import com.twilio.voice.impl.session.SessionException;

class MuteCallCommand implements Runnable {
    private static final Logger logger = Logger.getLogger(MuteCallCommand.class);

    InternalCall internalCall = null;
    boolean muteMicrophone = false;

    public MuteCallCommand(InternalCall internalCall, boolean muteMicrophone) {
        this.internalCall = internalCall;
        this.muteMicrophone = muteMicrophone;
    }

    @Override
    public void run() {
        try {
             ((com.twilio.voice.impl.useragent.Call)internalCall.getCallHandle()).mute(muteMicrophone);
        } catch (IllegalArgumentException | SessionException e) {
            // The explanation is set on the shared CallException.CallConnectionErrorException
            // constant rather than on a new object, so that constant carries the message of the
            // latest failure.
            CallException exception =
                    CallException.CallConnectionErrorException;
            exception.setExplanation(e.getMessage());
            logger.e("Failed to adjust mute state", e);
            internalCall.handleStateChange(InviteState.DISCONNECTED, exception);
        }
    }
}
