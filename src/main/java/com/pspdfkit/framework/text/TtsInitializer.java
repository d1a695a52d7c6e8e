package com.pspdfkit.framework.text;

import android.content.Context;
import android.os.ConditionVariable;
import android.speech.tts.TextToSpeech;

/**
 * Creates a speech engine and lets a thread wait until its init callback has fired.
 */
final class TtsInitializer implements TextToSpeech.OnInitListener {

    private TextToSpeech tts;
    private boolean failed;
    private final ConditionVariable ready;

    public TtsInitializer(Context context) {
        ready = new ConditionVariable(false);
        tts = new TextToSpeech(context, this);
    }

    /** Blocks until initialization finished; returns null if it failed. */
    public TextToSpeech awaitTts() {
        ready.block();
        // A failed engine is shut down here, as the constructor may store it only after onInit.
        if (failed && tts != null) {
            tts.shutdown();
            tts = null;
        }
        return tts;
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.ERROR) {
            failed = true;
        }
        // The condition stays open, so any later awaitTts call returns at once.
        ready.open();
    }
}
