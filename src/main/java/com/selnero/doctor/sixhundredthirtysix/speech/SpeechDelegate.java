/*
 * Callbacks for speech-input events: start, loudness changes, partial and final text, and end.
 */
package com.selnero.doctor.sixhundredthirtysix.speech;

import java.util.List;

public interface SpeechDelegate {
    void onStartOfSpeech();

    void onSpeechRmsChanged(float value);

    void onSpeechPartialResults(List<String> results);

    void onSpeechResult(String result);

    void onEndOfSpeech();

}
