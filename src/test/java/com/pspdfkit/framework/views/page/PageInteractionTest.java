/*
 * Drives a rendered page view with synthetic touches and checks what each gesture leads to: a tap
 * on a link changes page or starts the video player, a long press selects a word that the text
 * selection listener can then speak, and a link no app can open starts nothing. setUp builds an
 * activity, writes the feature PDF into the temporary folder, shows its first page and waits until
 * rendering, annotations and text rectangles are all ready, so every test can read
 * view.annotations and view.textRects. send and tapLink feed MotionEvents straight into the view
 * and advance the main looper by hand, so gesture timing comes only from the idle durations chosen
 * here.
 */
package com.pspdfkit.framework.views.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import com.google.android.youtube.player.YouTubePlayerView;
import com.pspdfkit.TestDocuments;
import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.LinkAnnotation;
import com.pspdfkit.annotations.actions.Action;
import com.pspdfkit.annotations.actions.GoToAction;
import com.pspdfkit.annotations.actions.URIAction;
import com.pspdfkit.document.PSPDFDocument;
import com.pspdfkit.framework.utilities.ViewUtils;
import com.pspdfkit.listeners.DefaultTextSelectionListener;
import com.pspdfkit.ui.PSPDFKitFragment;
import com.pspdfkit.ui.PSPDFKitYouTubeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.SubscriberExceptionEvent;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PageInteractionTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Records the page changes the viewer reports; last() gives the most recent one, which tests
     * compare with the expected page index.
     */
    @Rule
    public TestDocuments.PageChanges pageChanges = new TestDocuments.PageChanges();

    private FragmentActivity activity;
    private File pdf;
    private PDFInternalPageView view;
    /**
     * Throwables that EventBus reports through SubscriberExceptionEvent while this test is
     * registered; onEvent fills it.
     */
    private final List<Throwable> failures = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        pdf = TestDocuments.makeFeaturePdf(folder.getRoot());
        PSPDFDocument document = TestDocuments.open(activity, pdf);
        view = new PDFInternalPageView(activity);
        view.setConfiguration(TestDocuments.defaultConfiguration());
        TestDocuments.showFirstPage(activity, view, document);
        // The page loads in the background, so setUp polls for up to 10000 ms until the render
        // flag is set and both lists exist; a timeout fails the test here instead of letting later
        // code meet null lists.
        assertTrue(TestDocuments.waitFor(() -> view.pageState != null && view.pageState.rendered.get()
                && view.annotations != null && view.textRects != null, 10000));
    }

    /**
     * Builds one MotionEvent with the given down time and the current uptime as its event time,
     * then dispatches it to the view; callers pass the same downTime for a DOWN and its UP so the
     * view reads them as one gesture.
     */
    private void send(int action, long downTime, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        // obtain takes events from a shared pool, so the event goes back to it once the view has
        // handled it.
        event.recycle();
    }

    /** A single tap on the page's link whose action is of the given kind. */
    private void tapLink(Class<? extends Action> kind) {
        // Scans every annotation, casting each to LinkAnnotation, and keeps the draw rectangle of
        // the last one whose action is an instance of kind; the page must carry such a link, since
        // with none the target stays null and centerX fails.
        Rect target = null;
        for (Annotation annotation : view.annotations) {
            if (kind.isInstance(((LinkAnnotation) annotation).getAction())) {
                target = annotation.getDrawRect();
            }
        }
        long downTime = SystemClock.uptimeMillis();
        send(MotionEvent.ACTION_DOWN, downTime, target.centerX(), target.centerY());
        // The finger stays down for 50 ms of looper time before the UP, and the 400 ms idle
        // afterwards lets delayed tap handling run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        send(MotionEvent.ACTION_UP, downTime, target.centerX(), target.centerY());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void tapOnAPageLinkGoesToItsPage() throws Exception {
        tapLink(GoToAction.class);
        // The GoTo link in the feature PDF leads to page index 2.
        assertEquals(Integer.valueOf(2), pageChanges.last());
    }

    /** The viewer's fragment opens a tapped YouTube link in the player, with the key the app's manifest gives. */
    @Test
    public void youTubeLinkPlaysItsVideoFromItsOffset() {
        // The fragment is added and its transaction run at once, so it is attached to the activity
        // before the link tap that follows.
        PSPDFKitFragment fragment = PSPDFKitFragment.newInstance(Uri.fromFile(pdf), TestDocuments.defaultConfiguration());
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "viewer").commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        tapLink(URIAction.class);
        // Robolectric records started activities instead of launching them; the next one is the
        // intent the URI link produced.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PSPDFKitYouTubeActivity.class.getName(), intent.getComponent().getClassName());
        // The URL extra carries the player options in brackets ahead of the address: autoplay on
        // and an offset of 30.
        assertEquals("[autoplay:true,offset:30]youtube.com/watch?v=abc123", intent.getStringExtra("youtube_url"));

        // the setting the publisher fills: the manifest gives it, empty
        Bundle meta = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData;
        assertEquals("", meta.getString("youtube_api_key"));
        // The key is put into the metadata before the player activity is built from the captured
        // intent.
        meta.putString("youtube_api_key", "local-player");
        PSPDFKitYouTubeActivity player = Robolectric.buildActivity(PSPDFKitYouTubeActivity.class, intent).setup().get();
        // The player view's recorded player shows what the activity asked for: the video id from
        // the address, a start of 30 s × 1000 = 30000 ms from the offset, and playback begun
        // because of autoplay.
        YouTubePlayerView.RecordingPlayer recorded =
                ((YouTubePlayerView) player.findViewById(com.pspdfkit.R.id.pspdf__youtube_player)).player;
        assertEquals("abc123", recorded.videoId);
        assertEquals(30000, recorded.startMillis);
        assertTrue(recorded.playing);
    }

    @Test
    public void longPressSelectsTheWordAndSpeakReadsIt() throws Exception {
        RectF word = new RectF();
        // Maps the first text rectangle from page coordinates through the page-to-view matrix and
        // then the current transform, writing the view-space result into word.
        ViewUtils.mapRectThroughMatrices(view.pageState.pageToViewMatrix, view.pageState.transform, view.textRects.get(0), word);
        long downTime = SystemClock.uptimeMillis();
        // Pressing 2 px inside the word's left edge at its vertical centre hits the first word;
        // the 700 ms of looper time before the UP makes the press long.
        send(MotionEvent.ACTION_DOWN, downTime, word.left + 2, word.centerY());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        send(MotionEvent.ACTION_UP, downTime, word.left + 2, word.centerY());
        assertEquals("red", view.getSelectedText());

        new DefaultTextSelectionListener(activity, null, 0).speak(view.getSelectedText());
        // The speech engine is created asynchronously, so the test waits up to 5000 ms for
        // Robolectric's shadow to record the instance.
        assertTrue(TestDocuments.waitFor(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null, 5000));
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Speaking follows the init callback, which the test fires itself with SUCCESS.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertTrue(TestDocuments.waitFor(() -> "red".equals(tts.getLastSpokenText()), 5000));
        // Once the text is spoken the engine is shut down.
        assertTrue(TestDocuments.waitFor(tts::isShutdown, 5000));
    }

    /** A page view that goes back to the pool while the finger is down selects nothing when the press turns long. */
    @Test
    public void aLongPressOnAPageRecycledMidPressSelectsNothing() throws Exception {
        long downTime = SystemClock.uptimeMillis();
        // The press starts on the page, then setDocument(null, 0) detaches the document while the
        // finger is still down; the 700 ms idle lets the long-press time pass, and the selection
        // must stay empty.
        send(MotionEvent.ACTION_DOWN, downTime, 150, 100);
        view.setDocument(null, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        send(MotionEvent.ACTION_UP, downTime, 150, 100);
        assertEquals("", view.getSelectedText());
    }

    /** A link whose address no app can open leaves the viewer as it was. */
    @Test
    public void aLinkNoAppCanOpenIsIgnored() {
        PSPDFKitFragment fragment = PSPDFKitFragment.newInstance(Uri.fromFile(pdf), TestDocuments.defaultConfiguration());
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "viewer").commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        // With activity checks on, Robolectric's startActivity throws ActivityNotFoundException
        // for an intent nothing resolves, so the unknown scheme has no handler here.
        shadowOf(activity.getApplication()).checkActivities(true);
        // Registering routes EventBus's SubscriberExceptionEvent to onEvent; post delivers to
        // subscribers on the posting thread, so any exception a subscriber throws is already in
        // failures when post returns.
        EventBus.getDefault().register(this);
        try {
            EventBus.getDefault().post(new URIAction("unknown-scheme://page"));
        } finally {
            // Unregistering in finally keeps this instance off the default bus, which outlives the
            // test.
            EventBus.getDefault().unregister(this);
        }
        // The list's contents become the failure message, so any exception a subscriber threw is
        // shown.
        assertTrue(failures.toString(), failures.isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * greenrobot EventBus finds this handler by its onEvent name and parameter type and calls it
     * once for each subscriber exception.
     */
    public void onEvent(SubscriberExceptionEvent event) {
        failures.add(event.throwable);
    }
}
