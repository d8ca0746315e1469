/*
 * Checked exception with a fixed message: speech recognition is not available.
 */
package com.selnero.doctor.sixhundredthirtysix.speech;

public class SpeechRecognitionNotAvailable extends Exception {
    public SpeechRecognitionNotAvailable() {
        super("Speech recognition not available");
    }
}
