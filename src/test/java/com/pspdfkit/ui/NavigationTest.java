/*
 * Checks the three navigation views against the feature PDF: the outline lists its two bookmarks
 * and a tapped entry changes page, the thumbnail grid stays visible when shown again during its
 * fade-out, and the thumbnail bar goes to the tapped page. Each test reads the resulting page from
 * the PageChanges rule, which gives zero-based indexes, so the second thumbnail yields 1.
 */
package com.pspdfkit.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pspdfkit.TestDocuments;
import com.pspdfkit.document.PSPDFDocument;

import org.junit.Before;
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
public class NavigationTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    @Rule
    public TestDocuments.PageChanges pageChanges = new TestDocuments.PageChanges();

    private FragmentActivity activity;
    private PSPDFDocument document;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        document = TestDocuments.open(activity, TestDocuments.makeFeaturePdf(folder.getRoot()));
    }

    @Test
    public void outlineListsTheEntriesAndATapGoesToItsPage() {
        PSPDFKitOutlineView outline = new PSPDFKitOutlineView(activity);
        outline.setDocument(document);
        outline.show();
        assertEquals(2, outline.adapter.getCount());
        assertEquals("Start", outline.adapter.getBookmark(0).getTitle());
        assertEquals("End", outline.adapter.getBookmark(1).getTitle());

        // The list is the outline's first child; clicking position 1 picks the second entry,
        // "End", whose target is page index 2.
        ListView list = (ListView) outline.getChildAt(0);
        list.performItemClick(null, 1, 1);
        assertEquals(Integer.valueOf(2), pageChanges.last());
    }

    @Test
    public void theThumbnailGridShownDuringItsFadeOutStaysShown() {
        PSPDFKitThumbnailGrid grid = new PSPDFKitThumbnailGrid(activity);
        activity.setContentView(grid);
        grid.show();
        // Show, hide, show in a row: the hide starts a fade-out, and the idle second lets it run
        // out, which must not leave the grid hidden after the second show.
        grid.hide();
        grid.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, grid.getVisibility());
    }

    @Test
    public void thumbnailTapGoesToItsPage() {
        PSPDFKitThumbnailBar bar = new PSPDFKitThumbnailBar(activity);
        bar.setDocument(document, TestDocuments.defaultConfiguration());
        LinearLayout strip = (LinearLayout) bar.getChildAt(0);
        // One thumbnail per page of the three-page feature PDF.
        assertEquals(3, strip.getChildCount());
        strip.getChildAt(1).performClick();
        assertEquals(Integer.valueOf(1), pageChanges.last());
    }
}
