/*
 * Drives horizontal and vertical DocumentViews over a three-page PDF in a Robolectric activity,
 * configured for per-page scrolling with pages fitted to the screen. show builds and loads a view,
 * then waits until it holds three page children. send and swipe feed touch events and advance the
 * main looper while calling computeScroll as drawing would. The tests then read the current page,
 * the scroll offsets and the pages passed to onPageChanged, which changedPages collects.
 */
package com.pspdfkit.framework.views.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.pspdfkit.TestDocuments;
import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.configuration.PSPDFKitConfiguration;
import com.pspdfkit.configuration.PSPDFKitConfiguration$Builder;
import com.pspdfkit.configuration.page.PageFitMode;
import com.pspdfkit.configuration.page.PageScrollDirection;
import com.pspdfkit.configuration.page.PageScrollMode;
import com.pspdfkit.document.PSPDFDocument;
import com.pspdfkit.framework.views.page.PDFInternalPageView;
import com.pspdfkit.listeners.DocumentListener;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DocumentViewTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity activity;
    private PSPDFDocument document;
    /**
     * Filled by the listener that show installs, in the order pages change.
     */
    private final List<Integer> changedPages = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Opened through TestDocuments from a new three-page PDF whose pages read "Page 1" to
        // "Page 3".
        document = TestDocuments.open(activity, TestDocuments.makePdf(folder.getRoot(), 3));
    }

    private DocumentView show(PageScrollDirection direction) throws Exception {
        PSPDFKitConfiguration configuration = new PSPDFKitConfiguration$Builder("")
                .scrollDirection(direction)
                .scrollMode(PageScrollMode.PER_PAGE)
                .fitMode(PageFitMode.FIT_TO_SCREEN)
                .build();
        // The configuration is the same for both directions; only the view class differs.
        final DocumentView view = direction == PageScrollDirection.HORIZONTAL
                ? new HorizontalDocumentView(activity, configuration)
                : new VerticalDocumentView(activity, configuration);
        view.setDocumentListener(new DocumentListener() {
            @Override public void onDocumentLoaded(PSPDFDocument document) { }
            @Override public void onDocumentLoadFailed(Throwable throwable) { }
            @Override public void onPageChanged(PSPDFDocument document, int page) { changedPages.add(page); }
            @Override public boolean onPageClick(PSPDFDocument document, int page, MotionEvent event, PointF point, Annotation annotation) { return false; }
        });
        activity.setContentView(view);
        view.loadDocument(document, 0);
        // The view places its pages after loading, so the main looper runs in 16 ms steps for up
        // to five seconds until all three are children.
        assertTrue("pages placed", TestDocuments.waitFor(() -> view.getChildCount() == 3, 5000));
        return view;
    }

    private static void send(DocumentView view, long downTime, int action, float x, float y) {
        // Every event of one gesture shares the down time, while the event time is now. The event
        // is recycled after dispatch, and computeScroll advances any scroll the event started.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        view.computeScroll();
    }

    /** A quick drag from (x0, y0) to (x1, y1), then lets the scroll settle. */
    private static void swipe(DocumentView view, float x0, float y0, float x1, float y1) {
        long downTime = SystemClock.uptimeMillis();
        send(view, downTime, MotionEvent.ACTION_DOWN, x0, y0);
        // Six moves 10 ms apart, each a sixth further along; from 0.8 to 0.3 of the width, x steps
        // by a twelfth of the width each time.
        for (int i = 1; i <= 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            send(view, downTime, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 6, y0 + (y1 - y0) * i / 6);
        }
        send(view, downTime, MotionEvent.ACTION_UP, x1, y1);
        // 120 frames of 16 ms, close to two simulated seconds, for the scroll after release to
        // finish.
        for (int i = 0; i < 120; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            view.computeScroll();
        }
    }

    /** Scrolls the view as its drawing would until it rests. */
    private static void settle(DocumentView view) {
        // Sixty frames of 16 ms, about one simulated second.
        for (int i = 0; i < 60; i++) {
            view.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void aPageAskedForWithoutADocumentListenerIsShown() throws Exception {
        DocumentView view = show(PageScrollDirection.HORIZONTAL);
        // The listener is removed before the page is asked for, so showing the page must not
        // depend on it.
        view.setDocumentListener(null);
        settle(view);
        view.setDisplayedPage(2);
        settle(view);
        assertEquals(2, view.getCurrentPage());
    }

    @Test
    public void aPageAskedForBeforeTheLayoutIsNotKeptForTheNextDocument() throws Exception {
        final DocumentView view = show(PageScrollDirection.HORIZONTAL);
        // Loads the same document again and scrolls to page index 2, then reloads asking for index
        // 1; the view must open at 1, not at the page scrolled to before.
        view.loadDocument(document, 0);
        view.scrollToPage(2, true);
        assertTrue(TestDocuments.waitFor(() -> view.getChildCount() == 3 && view.getCurrentPage() == 2, 5000));
        view.loadDocument(document, 1);
        assertTrue(TestDocuments.waitFor(() -> view.getChildCount() == 3, 5000));
        assertEquals(1, view.getCurrentPage());
    }

    @Test
    public void showsEveryPageAtItsPlace() throws Exception {
        DocumentView view = show(PageScrollDirection.HORIZONTAL);
        for (int i = 0; i < view.getChildCount(); i++) {
            PDFInternalPageView page = (PDFInternalPageView) view.getChildAt(i);
            // Each child is placed by its page number, not by child order: its left edge equals
            // getPageX for that page, and it fills the view's width.
            int index = page.getPageNumber();
            assertEquals(document, page.getDocument());
            assertEquals(view.getPageX(index), page.getLeft());
            assertEquals(view.getWidth(), page.getWidth());
        }
        assertEquals(0, view.getCurrentPage());
    }

    @Test
    public void swipingLeftGoesToTheNextPageAndBack() throws Exception {
        DocumentView view = show(PageScrollDirection.HORIZONTAL);
        float y = view.getHeight() / 2f;
        // A swipe from 80% to 30% of the width, right to left, must land on page index 1, with the
        // view scrolled exactly to that page's x and the listener told.
        swipe(view, view.getWidth() * 0.8f, y, view.getWidth() * 0.3f, y);
        assertEquals(1, view.getCurrentPage());
        assertEquals(view.getPageX(1), view.getScrollX());
        assertTrue(changedPages.contains(1));

        swipe(view, view.getWidth() * 0.3f, y, view.getWidth() * 0.8f, y);
        assertEquals(0, view.getCurrentPage());
        // Page 0 sits at x = 0, so swiping back returns the scroll to the start.
        assertEquals(0, view.getScrollX());
    }

    @Test
    public void swipingUpGoesToTheNextPageAndBack() throws Exception {
        DocumentView view = show(PageScrollDirection.VERTICAL);
        float x = view.getWidth() / 2f;
        // The vertical case: from 70% to 30% of the height, then back.
        swipe(view, x, view.getHeight() * 0.7f, x, view.getHeight() * 0.3f);
        assertEquals(1, view.getCurrentPage());
        assertEquals(view.getPageY(1), view.getScrollY());
        assertTrue(changedPages.contains(1));

        swipe(view, x, view.getHeight() * 0.3f, x, view.getHeight() * 0.7f);
        assertEquals(0, view.getCurrentPage());
        assertEquals(0, view.getScrollY());
    }
}
