/*
 * Ends a speech chain: the engine emitted when speaking finishes is shut down, completion does
 * nothing, and errors are only logged.
 */
package com.pspdfkit.framework.text;

import android.speech.tts.TextToSpeech;
import android.util.Log;

import rx.Subscriber;

public final class TtsSubscriber extends Subscriber {

    @Override public void onCompleted() {
    }

    @Override public void onError(Throwable e) {
        Log.e("PSPDFKit.TTS", "Speaking failed: " + e.getMessage(), e);
    }

    @Override public void onNext(final Object object) {
        TextToSpeech speech = (TextToSpeech) object;
        speech.shutdown();
    }
}
