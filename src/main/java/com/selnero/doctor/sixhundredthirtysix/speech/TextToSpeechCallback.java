package com.selnero.doctor.sixhundredthirtysix.speech;

/**
 * Callbacks for the lifecycle of one text-to-speech utterance: start, completion and error.
 */
public interface TextToSpeechCallback {

    /**
     * Handle speech start event.
     */
     void onStart();

    /**
     * Handle speech completed event.
     */
     void onCompleted();

    /**
     * Handle speech error event.
     */
     void onError();

}
