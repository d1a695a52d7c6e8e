/*
 * Turns a ready TextToSpeech engine into an Observable that, on subscription, speaks the stored
 * text through SpeakAction and emits the engine once the utterance ends.
 */
package com.pspdfkit.framework.text;

import android.speech.tts.TextToSpeech;

import rx.Observable;
import rx.functions.Func1;

public final class SpeakFunction implements Func1 {

    final String text;

    public SpeakFunction(String text) {
        this.text = text;
    }

    @Override public Observable call(Object tts) {
        TextToSpeech speech = (TextToSpeech) tts;
        return Observable.create(new SpeakAction(this, speech));
    }
}
