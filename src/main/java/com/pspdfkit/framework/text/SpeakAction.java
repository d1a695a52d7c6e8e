package com.pspdfkit.framework.text;

import android.os.Build;
import android.speech.tts.TextToSpeech;

import java.util.HashMap;

import rx.Subscriber;
import rx.Observable;

final class SpeakAction implements Observable.OnSubscribe {

    final SpeakFunction owner;
    final TextToSpeech tts;

    SpeakAction(SpeakFunction owner, TextToSpeech tts) {
        this.owner = owner;
        this.tts = tts;
    }

    @Override
    public void call(final Object observer) {
        final Subscriber subscriber = (Subscriber) observer;
        // Stops any current speech first, so the new listener reports only on this utterance.
        tts.stop();
        tts.setOnUtteranceProgressListener(new UtteranceListener(this, subscriber));

        // The four-argument speak exists from Lollipop on; older releases only offer the
        // three-argument form. The listener is only called for an utterance with an id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tts.speak(owner.text, TextToSpeech.QUEUE_FLUSH, null, "PSPDFKit");
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "PSPDFKit");
            tts.speak(owner.text, TextToSpeech.QUEUE_FLUSH, params);
        }
    }
}
