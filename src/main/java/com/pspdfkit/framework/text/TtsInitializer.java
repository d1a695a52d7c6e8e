package com.pspdfkit.framework.text;

import android.content.Context;
import android.os.ConditionVariable;
import android.speech.tts.TextToSpeech;

/**
 * Creates a speech engine and lets a thread wait until its init callback has fired.
 */
final class TtsInitializer implements TextToSpeech.OnInitListener {

    private TextToSpeech tts;
    private final ConditionVariable ready;

    public TtsInitializer(Context context) {
        ready = new ConditionVariable(false);
        tts = new TextToSpeech(context, this);
    }

    /** Blocks until initialization finished; returns null if it failed. */
    public TextToSpeech awaitTts() {
        ready.block();
        return tts;
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.ERROR) {
            tts = null;
        }
        // The condition stays open, so any later awaitTts call returns at once.
        ready.open();
    }
}
