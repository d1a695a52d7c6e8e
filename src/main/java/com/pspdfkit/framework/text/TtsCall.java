/*
 * Creates a TextToSpeech engine, blocks the calling thread until its initialization finishes, then
 * emits the engine, or throws TtsUnavailableException if initialization failed.
 */
package com.pspdfkit.framework.text;

import android.content.Context;

import rx.Observable;
import rx.functions.Func0;

public final class TtsCall implements Func0 {

    private final Context context;

    public TtsCall(Context context) {
        this.context = context;
    }

    @Override public Observable call() {
        TtsInitializer initializer = new TtsInitializer(context);
        if (initializer.awaitTts() == null) {
            throw new TtsUnavailableException();
        }
        return Observable.just(initializer.awaitTts());
    }
}
