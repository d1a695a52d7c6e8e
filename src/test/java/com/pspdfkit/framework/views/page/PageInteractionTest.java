package com.pspdfkit.framework.views.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;

import com.pspdfkit.TestDocuments;
import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.LinkAnnotation;
import com.pspdfkit.annotations.actions.GoToAction;
import com.pspdfkit.document.PSPDFDocument;
import com.pspdfkit.framework.utilities.ViewUtils;
import com.pspdfkit.listeners.DefaultTextSelectionListener;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PageInteractionTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    @Rule
    public TestDocuments.PageChanges pageChanges = new TestDocuments.PageChanges();

    private Activity activity;
    private PDFInternalPageView view;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PSPDFDocument document = TestDocuments.open(activity, TestDocuments.makeFeaturePdf(folder.getRoot()));
        view = new PDFInternalPageView(activity);
        view.setConfiguration(TestDocuments.defaultConfiguration());
        TestDocuments.showFirstPage(activity, view, document);
        assertTrue(TestDocuments.waitFor(() -> view.pageState != null && view.pageState.rendered.get()
                && view.annotations != null && view.textRects != null, 10000));
    }

    private void send(int action, long downTime, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void tapOnAPageLinkGoesToItsPage() throws Exception {
        Rect target = null;
        for (Annotation annotation : view.annotations) {
            if (((LinkAnnotation) annotation).getAction() instanceof GoToAction) {
                target = annotation.getDrawRect();
            }
        }
        long downTime = SystemClock.uptimeMillis();
        send(MotionEvent.ACTION_DOWN, downTime, target.centerX(), target.centerY());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        send(MotionEvent.ACTION_UP, downTime, target.centerX(), target.centerY());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(Integer.valueOf(2), pageChanges.last());
    }

    @Test
    public void longPressSelectsTheWordAndSpeakReadsIt() throws Exception {
        RectF word = new RectF();
        ViewUtils.mapRectThroughMatrices(view.pageState.pageToViewMatrix, view.pageState.transform, view.textRects.get(0), word);
        long downTime = SystemClock.uptimeMillis();
        send(MotionEvent.ACTION_DOWN, downTime, word.left + 2, word.centerY());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        send(MotionEvent.ACTION_UP, downTime, word.left + 2, word.centerY());
        assertEquals("red", view.getSelectedText());

        new DefaultTextSelectionListener(activity, null, 0).speak(view.getSelectedText());
        assertTrue(TestDocuments.waitFor(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null, 5000));
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertTrue(TestDocuments.waitFor(() -> "red".equals(tts.getLastSpokenText()), 5000));
    }
}
