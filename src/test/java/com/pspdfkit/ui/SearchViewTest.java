/*
 * Exercises both search views on the feature PDF. Typing into the inline view's query field starts
 * a search; tests wait for currentIndex to reach 0, the sign that results arrived and the first is
 * selected, then check the result list, the "n of m" counter, next and previous navigation and the
 * page changes they cause. State saved and restored into a new inline view must not keep an index
 * beyond a shorter result list, and clearing the query must drop the results and hide the
 * controls. The modular view is checked through its adapter rows, whose page labels are one-based
 * while page indexes are zero-based.
 */
package com.pspdfkit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pspdfkit.R;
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

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchViewTest {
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
    public void inlineSearchFindsEveryHitAndMovesBetweenThem() throws Exception {
        final PSPDFKitSearchViewInline search = new PSPDFKitSearchViewInline(activity);
        search.setDocument(document);
        ((EditText) search.findViewById(R.id.pspdf__search_edittext)).setText("Apple");
        // Searching runs in the background; up to 10000 ms is allowed for the first result to be
        // selected.
        assertTrue(TestDocuments.waitFor(() -> search.currentIndex == 0, 10000));

        // "Apple" finds two hits on page index 0 and one on index 2, and the counter shows index 0
        // as "1 of 3".
        assertEquals(3, search.results.size());
        assertEquals(0, search.results.get(0).pageNumber);
        assertEquals(0, search.results.get(1).pageNumber);
        assertEquals(2, search.results.get(2).pageNumber);
        assertEquals("1 of 3", ((TextView) search.findViewById(R.id.pspdf__search_tv_current_result)).getText().toString());

        search.findViewById(R.id.pspdf__search_btn_next).performClick();
        search.findViewById(R.id.pspdf__search_btn_next).performClick();
        // Two next clicks move from index 0 to 2, whose hit is on page 2; one previous click
        // returns to index 1, on page 0, shown as "2 of 3".
        assertEquals(2, search.currentIndex);
        assertEquals(Integer.valueOf(2), pageChanges.last());
        search.findViewById(R.id.pspdf__search_btn_prev).performClick();
        assertEquals(Integer.valueOf(0), pageChanges.last());
        assertEquals("2 of 3", ((TextView) search.findViewById(R.id.pspdf__search_tv_current_result)).getText().toString());
    }

    @Test
    public void aRestoredResultBeyondTheNewResultsGivesTheFirstResult() throws Exception {
        final PSPDFKitSearchViewInline search = new PSPDFKitSearchViewInline(activity);
        search.setDocument(document);
        ((EditText) search.findViewById(R.id.pspdf__search_edittext)).setText("apple");
        assertTrue(TestDocuments.waitFor(() -> search.currentIndex == 0, 10000));
        search.findViewById(R.id.pspdf__search_btn_next).performClick();
        search.findViewById(R.id.pspdf__search_btn_next).performClick();
        // The saved state holds selected index 2 from the three-hit query.
        Parcelable state = search.onSaveInstanceState();

        final PSPDFKitSearchViewInline restored = new PSPDFKitSearchViewInline(activity);
        restored.setDocument(document);
        restored.onRestoreInstanceState(state);
        ((EditText) restored.findViewById(R.id.pspdf__search_edittext)).setText("one");
        // The new query "one" has a single hit, so the restored index 2 would lie past it; the
        // view falls back to index 0 and shows "1 of 1".
        assertTrue(TestDocuments.waitFor(() -> restored.currentIndex == 0, 10000));
        assertEquals("1 of 1", ((TextView) restored.findViewById(R.id.pspdf__search_tv_current_result)).getText().toString());
    }

    @Test
    public void clearingTheQueryShowsNothing() throws Exception {
        final PSPDFKitSearchViewInline search = new PSPDFKitSearchViewInline(activity);
        search.setDocument(document);
        EditText query = (EditText) search.findViewById(R.id.pspdf__search_edittext);
        query.setText("apple");
        assertTrue(TestDocuments.waitFor(() -> search.currentIndex == 0, 10000));
        // An empty query takes effect at once: the results become null and the counter and next
        // button turn INVISIBLE with no wait.
        query.setText("");
        assertNull(search.results);
        assertEquals(View.INVISIBLE, search.findViewById(R.id.pspdf__search_tv_current_result).getVisibility());
        assertEquals(View.INVISIBLE, search.findViewById(R.id.pspdf__search_btn_next).getVisibility());
    }

    @Test
    public void aQueryWithTwoSpacesShowsItsHitInTheCollapsedSnippet() throws Exception {
        final PSPDFKitSearchViewModular search = new PSPDFKitSearchViewModular(activity);
        // The document is built from text with two spaces between the words, and the query keeps
        // both.
        search.setDocument(TestDocuments.open(activity, TestDocuments.makePdf(folder.getRoot(), "green  pear")));
        search.show();
        ((EditText) search.getChildAt(0)).setText("green  pear");
        assertTrue(TestDocuments.waitFor(() -> search.adapter.getCount() == 1, 10000));
        // Child 0 of the modular view is the query field and child 2 the result list; getView with
        // no recycled row builds a fresh one.
        ListView list = (ListView) search.getChildAt(2);
        View row = search.adapter.getView(0, null, list);
        // The snippet shows the hit with the run of spaces collapsed to one.
        assertTrue(((TextView) row.findViewById(R.id.pspdf__search_item_snippet)).getText().toString().contains("green pear"));
    }

    @Test
    public void modularSearchListsPageAndSnippetAndGoesToTheTappedResult() throws Exception {
        final PSPDFKitSearchViewModular search = new PSPDFKitSearchViewModular(activity);
        search.setDocument(document);
        search.show();
        ((EditText) search.getChildAt(0)).setText("one");
        assertTrue(TestDocuments.waitFor(() -> search.adapter.getCount() == 1, 10000));

        ListView list = (ListView) search.getChildAt(2);
        View row = search.adapter.getView(0, null, list);
        // The single hit lies on page index 2, labelled "Page 3".
        assertEquals("Page 3", ((TextView) row.findViewById(R.id.pspdf__search_item_page)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.pspdf__search_item_snippet)).getText().toString().contains("one apple"));

        list.performItemClick(row, 0, 0);
        // A tapped result goes to its page and hides the search view.
        assertEquals(Integer.valueOf(2), pageChanges.last());
        assertEquals(View.INVISIBLE, search.getVisibility());
    }
}
