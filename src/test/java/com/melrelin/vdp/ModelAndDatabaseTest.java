/*
 * Checks parsing, parceling and the item tables directly, under Robolectric with a plain
 * Application in place of the app's own. UserLibrary is parsed from JSON and searched for issue
 * ids, an Issue with a publication is written to a Parcel and read back, and IssueForm rows are
 * saved, found and deleted through DatabaseHelper.
 */
package com.melrelin.vdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.google.gson.Gson;
import com.melrelin.vdp.db.DatabaseHelper;
import com.melrelin.vdp.db.DatabaseManager;
import com.melrelin.vdp.rest.model.Issue;
import com.melrelin.vdp.rest.model.IssueForm;
import com.melrelin.vdp.rest.model.UserLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ModelAndDatabaseTest {

    /**
     * One issue with id 7 and a nested file object; it ends in "}}", which the parcel test relies
     * on when it adds a publication.
     */
    private static final String ISSUE = "{\"id\":7,\"publishdate\":\"2016-03\",\"publicationid\":332,\"title\":\"March\","
            + "\"file\":{\"id\":1,\"issueid\":7,\"file_cover\":\"c7.jpg\",\"file_thumbs\":\"p7.zip\",\"file_content\":\"i7.zip\"}}";

    @Test
    public void userLibraryParsesAndFindsIssuesInAnyLibrary() {
        UserLibrary library = UserLibrary.fromJson("{\"code\":200,\"total\":2,\"data\":["
                + "{\"id\":1,\"title\":\"A\",\"issues\":[]},{\"id\":2,\"title\":\"B\",\"issues\":[" + ISSUE + "]}]}");
        assertEquals(2, library.getLibraries().size());
        assertTrue(UserLibrary.containsIssue(7, library.getLibraries()));
        assertFalse(UserLibrary.containsIssue(8, library.getLibraries()));
        // A null library list finds nothing rather than failing.
        assertFalse(UserLibrary.containsIssue(7, null));
    }

    /** An issue travels to the description and payment screens as a Parcel, its publication with it. */
    @Test
    public void anIssuesPublicationKeepsItsCategoriesThroughAParcel() {
        // Replacing the closing "}}" closes the file object, adds a publication object and closes
        // the issue again, so the publication becomes a sibling of file.
        Issue issue = new Gson().fromJson(ISSUE.replace("}}", "},\"publication\":{\"id\":332,"
                + "\"have_subscription\":true,\"categories\":[\"Lifestyle\",\"Culture\"]}}"), Issue.class);
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(issue, 0);
        parcel.setDataPosition(0);
        Issue copy = parcel.readParcelable(Issue.class.getClassLoader());
        parcel.recycle();
        assertEquals(332, copy.getPublication().id);
        assertTrue(copy.getPublication().isSubscription());
        assertEquals(Arrays.asList("Lifestyle", "Culture"), copy.getPublication().categories);
    }

    @Test
    public void itemTablesSaveFindAndDelete() {
        // A DatabaseManager built on the test application gives a database helper separate from
        // the one the app creates.
        DatabaseHelper db = new DatabaseManager(RuntimeEnvironment.getApplication()).getDatabaseHelper();
        IssueForm form = new IssueForm();
        form.setIssueId(7);
        form.setSubtitle("March");
        form.setSelectedIndex(0);
        db.saveItem(form, "ContentTable");
        // Saving the same issue id a second time updates the row: the table still holds one item,
        // now with index 3, and ThumbTable stays empty.
        form.setSelectedIndex(3);
        db.saveItem(form, "ContentTable");
        assertEquals(1, db.getAllItems("ContentTable").size());
        assertEquals(3, db.getItemById(7, "ContentTable").getSelectedIndex());
        assertNull(db.getItemById(7, "ThumbTable"));
        db.deleteItem(form, "ContentTable");
        assertNull(db.getItemById(7, "ContentTable"));
    }
}
