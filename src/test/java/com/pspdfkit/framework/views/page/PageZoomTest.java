/*
 * Checks that a double tap on a page shown at fit-to-screen scale zooms in and that a sharper tile
 * is then rendered for the zoomed view. The test shows a one-page PDF in a horizontal, per-page,
 * fit-to-screen configuration, confirms the matrix scale starts at 1, taps twice, and then polls
 * through waitForFrames, which draws the whole window into an off-screen bitmap on each check so
 * drawing-driven work moves on. The tile renderer is expected to report a ready, non-empty bitmap
 * at a scale above 1.1 only after the zoom animation has ended.
 */
package com.pspdfkit.framework.views.page;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.pspdfkit.TestDocuments;
import com.pspdfkit.configuration.PSPDFKitConfiguration$Builder;
import com.pspdfkit.configuration.page.PageFitMode;
import com.pspdfkit.configuration.page.PageScrollDirection;
import com.pspdfkit.configuration.page.PageScrollMode;
import com.pspdfkit.document.PSPDFDocument;
import com.pspdfkit.framework.views.utils.TileRenderer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PageZoomTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A DOWN whose event time equals its down time, 50 ms of looper time, then an UP sharing that
     * down time, so the view sees one short press.
     */
    private static void tap(PDFInternalPageView view, long downTime, float x, float y) {
        MotionEvent down = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0);
        view.dispatchTouchEvent(down);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        MotionEvent up = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(up);
    }

    /** Frames: the looper runs and the window content is drawn, as the display would. */
    private static boolean waitForFrames(final android.view.View root, final java.util.concurrent.Callable<Boolean> condition, long timeoutMs) throws Exception {
        // The bitmap takes the root's size, so the root must already be laid out with nonzero
        // width and height; createBitmap rejects a zero size.
        final android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        // Each poll draws the window before checking the condition, so work that advances only
        // while drawing can progress between checks.
        return TestDocuments.waitFor(() -> {
            root.draw(canvas);
            return condition.call();
        }, timeoutMs);
    }

    @Test
    public void doubleTapZoomsInAndRendersATile() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PSPDFDocument document = TestDocuments.open(activity, TestDocuments.makePdf(folder.getRoot(), 1));
        final PDFInternalPageView view = new PDFInternalPageView(activity);
        view.setConfiguration(new PSPDFKitConfiguration$Builder("")
                .scrollDirection(PageScrollDirection.HORIZONTAL)
                .scrollMode(PageScrollMode.PER_PAGE)
                .fitMode(PageFitMode.FIT_TO_SCREEN)
                .build());
        FrameLayout root = TestDocuments.showFirstPage(activity, view, document);
        assertTrue("page rendered", TestDocuments.waitFor(
                () -> view.pageState != null && view.pageState.rendered.get(), 10000));
        // MSCALE_X of the page matrix is 1 within 0.001 before any gesture, the baseline the zoom
        // checks compare against.
        assertTrue(Math.abs(view.pageState.matrixValues[Matrix.MSCALE_X] - 1f) < 0.001f);

        // Two taps at the same point, 100 ms of idle apart plus the 50 ms inside each tap, form a
        // double tap.
        tap(view, SystemClock.uptimeMillis(), 150, 200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tap(view, SystemClock.uptimeMillis(), 150, 200);

        // Both parts must hold: a scale above 1.1 and no scroll animator left, meaning the zoom
        // animation has ended.
        assertTrue("zoomed in", waitForFrames(root, 
                () -> view.pageState.matrixValues[Matrix.MSCALE_X] > 1.1f && view.scrollAnimator == null, 5000));
        // The tile renderer appears after zooming; up to 10000 ms is allowed for its render to
        // mark the tile ready.
        assertTrue("tile rendered", waitForFrames(root, 
                () -> view.pageState.tileRenderer != null && view.pageState.tileRenderer.tileReady.get(), 10000));
        TileRenderer renderer = view.pageState.tileRenderer;
        assertNotNull(renderer.tileBitmap);
        assertTrue(renderer.scale > 1.1f);
        assertTrue(renderer.tileBitmap.getWidth() > 0 && renderer.tileBitmap.getHeight() > 0);
    }
}
