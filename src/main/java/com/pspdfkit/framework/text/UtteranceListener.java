package com.pspdfkit.framework.text;

import android.speech.tts.UtteranceProgressListener;

import rx.Subscriber;

final class UtteranceListener extends UtteranceProgressListener {

    final SpeakAction owner;
    final Subscriber subscriber;

    UtteranceListener(SpeakAction owner, Subscriber subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }

    @Override public void onDone(String utteranceId) {
        subscriber.onNext(owner.tts);
        subscriber.onCompleted();
    }

    /**
     * An error ends the stream like success and still passes the engine on, so the subscriber can
     * shut it down.
     */
    @Override public void onError(String utteranceId) {
        subscriber.onNext(owner.tts);
        subscriber.onCompleted();
    }

    /**
     * If nobody is subscribed any more, speaking stops right away and the stream ends. Otherwise
     * the stream ends with onDone or onError, which pass the engine on.
     */
    @Override public void onStart(String utteranceId) {
        if (subscriber.isUnsubscribed()) {
            owner.tts.stop();
            subscriber.onCompleted();
        }
    }
}
