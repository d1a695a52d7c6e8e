/*
 * Drives DescriptionActivity under Robolectric against a BackendServer started through StandIn.
 * Each test opens the activity with the whole issue list and a position, then waits until that
 * position's StateFragment has a view. Every test starts logged out with a bound local service;
 * tests that need a session call StandIn.logIn first, and open then also waits for the activity's
 * libraries. The checks cover the page text, the login and payment requests (request codes 12 and
 * 22), the preview download, a free issue reaching the library, the plans dialog, the offline
 * toast, and an EventBus answer for a page whose view is gone.
 */
package com.melrelin.vdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import com.melrelin.vdp.adapter.IssuePagerAdapter;
import com.melrelin.vdp.rest.model.Issue;
import com.melrelin.vdp.rest.model.IssuesRequest;
import com.melrelin.vdp.rest.model.StateSubscriptionWrapper;
import com.melrelin.vdp.rest.model.UserLibrary;
import com.melrelin.vdp.ui.StateFragment;
import com.melrelin.vdp.util.SessionManager;
import com.pspdfkit.ui.PSPDFKitActivityImpl;
import com.pspdfkit.ui.PSPDFKitAppCompatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.SubscriberExceptionEvent;

/** Jobs 5-9: the issue description screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DescriptionFlowTest {

    /**
     * Started fresh in setUp and stopped in tearDown, so no test sees another test's server state.
     */
    private BackendServer server;
    /**
     * Fetched from the server in setUp and passed whole to the activity; one test changes an entry
     * before opening, which works only because open reads this same object.
     */
    private IssuesRequest issues;
    /**
     * Holds only the last activity that open built, so tearDown destroys just that one; a test
     * that opens twice must destroy the first activity itself.
     */
    private ActivityController<DescriptionActivity> controller;
    /**
     * Filled by onEvent only while the test is registered on the EventBus, with each exception a
     * subscriber threw while handling a posted event.
     */
    private final List<Throwable> failures = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Order matters: the server must run before the issues are fetched, and the session is
        // cleared before any open so that open does not wait for libraries.
        server = StandIn.start();
        SessionManager.getInstance().setLoggedIn(false);
        issues = StandIn.issues(server);
        // The device id bound here is the one the preview test later expects in the server's log
        // entry.
        StandIn.bindLocalService("0123456789abcdef");
    }

    @After
    public void tearDown() throws Exception {
        // Runs what the tests' taps posted, such as the debounced buttons turning clickable again.
        shadowOf(Looper.getMainLooper()).idle();
        if (controller != null) {
            // Stopped after the looper is idled, so work posted by the taps runs while the
            // activity still exists.
            controller.pause().stop().destroy();
        }
        StandIn.stop(server);
    }

    @Test
    public void openingAnIssueShowsItsPagesAndPrice() throws Exception {
        DescriptionActivity activity = open(1);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewFlipper);
        assertEquals(issues.getData().size(), pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("4.99 tl", text(page(activity, 1), R.id.textPrice));
        assertEquals(issues.getData().get(1).getDescription(), text(page(activity, 1), R.id.textMagazineDescription));
        assertEquals(activity.getString(R.string.button_login), text(page(activity, 1), R.id.btnBuying));
    }

    @Test
    public void anIssueWithoutDescriptionDateOrCoverShowsItsPageAgainOnResume() throws Exception {
        // The entry at position 1 loses its description, publish date and file before the activity
        // reads the list, so its page is built without them.
        Issue bare = (Issue) issues.getData().get(1);
        bare.description = null;
        bare.publishDate = null;
        bare.file = null;
        DescriptionActivity activity = open(1);
        // Pausing and resuming rebinds the page; the assertions check that this hides the
        // description area and still shows the price.
        controller.pause().resume();
        assertEquals(View.GONE, page(activity, 1).getView().findViewById(R.id.scrollMagazineDescription).getVisibility());
        assertEquals("4.99 tl", text(page(activity, 1), R.id.textPrice));
    }

    /** A subscription answer for a page whose view the pager has destroyed shows when the page is back. */
    @Test
    public void aSubscriptionAnswerForAPageWithoutItsViewShowsWhenThePageIsBack() throws Exception {
        // After login the subscribe button becomes visible once the subscription state arrives, so
        // the test waits for it before moving the pager.
        StandIn.logIn(server);
        final DescriptionActivity activity = open(0);
        StateFragment first = page(activity, 0);
        final View subscribe = first.getView().findViewById(R.id.btnSubscribe);
        StandIn.idleUntil("the subscribe button", () -> subscribe.getVisibility() == View.VISIBLE);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewFlipper);
        // Jumping to item 3 makes the pager destroy page 0's view while the fragment object stays,
        // as the following assertion confirms.
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(first.getView());

        // Registering this test routes any exception a subscriber throws into onEvent;
        // unregistering in finally keeps later tests from receiving events.
        EventBus.getDefault().register(this);
        try {
            // The wrapper is posted while page 0 has no view, which is the case under test.
            activity.subscription.setSubscribed(true);
            EventBus.getDefault().post(new StateSubscriptionWrapper(activity.subscription));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // The collected throwables form the failure message, so a thrown subscriber error shows in
        // the report.
        assertTrue(failures.toString(), failures.isEmpty());
        // Returning to page 0 rebuilds its view, which must now show the subscribed text.
        pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.text_subscribes), text(page(activity, 0), R.id.btnSubscribe));
    }

    /**
     * greenrobot EventBus finds this handler by the name onEvent and its parameter type.
     */
    public void onEvent(SubscriberExceptionEvent event) {
        failures.add(event.throwable);
    }

    @Test
    public void aPaidIssueAsksForTheLoginThenForThePayment() throws Exception {
        DescriptionActivity activity = open(1);
        page(activity, 1).getView().findViewById(R.id.btnBuying).performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginPhoneActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(12, login.requestCode);
        // The first activity is destroyed here because open replaces the controller that tearDown
        // uses.
        controller.pause().stop().destroy();

        StandIn.logIn(server);
        activity = open(1);
        page(activity, 1).getView().findViewById(R.id.btnBuying).performClick();
        ShadowActivity.IntentForResult payment = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PeymentActivity.class.getName(), payment.intent.getComponent().getClassName());
        assertEquals(22, payment.requestCode);
        assertEquals(1002, ((Issue) payment.intent.getParcelableExtra("issue")).getId());
    }

    @Test
    public void previewDownloadsUnzipsAndOpensTheIssue() throws Exception {
        final DescriptionActivity activity = open(1);
        page(activity, 1).getView().findViewById(R.id.btnPreview).performClick();
        Intent opened = StandIn.idleUntilGiven("the issue to open", () -> shadowOf(activity).getNextStartedActivity());
        assertEquals(PSPDFKitAppCompatActivity.class.getName(), opened.getComponent().getClassName());
        File pdf = new File(((Uri) opened.getParcelableArrayListExtra(PSPDFKitActivityImpl.PARAM_DOCUMENT_PATHS).get(0)).getPath());
        assertTrue(pdf.getPath(), pdf.getParent().endsWith("Shelf/thumbs/unzip/Reader/2015-02-01"));
        assertEquals("%PDF", StandIn.head(pdf));
        // Selected index 3 on the preview's form marks it as finished; the last log entry must
        // name the preview, issue 1002 and the device id bound in setUp.
        assertEquals(3, activity.getService().findPreview(1002).getSelectedIndex());
        BackendServer.LogEntry logged = server.getLog().get(server.getLog().size() - 1);
        assertEquals("issue_preview", logged.type);
        assertEquals("1002", logged.issueId);
        assertEquals("0123456789abcdef", logged.deviceId);
    }

    @Test
    public void freeIssueEndsInTheUsersLibrary() throws Exception {
        StandIn.logIn(server);
        final DescriptionActivity activity = open(0);
        assertTrue(!UserLibrary.containsIssue(1001, activity.libraries));
        page(activity, 0).getView().findViewById(R.id.btnBuying).performClick();
        StandIn.idleUntil("the issue in the library", () -> UserLibrary.containsIssue(1001, activity.libraries));
        assertEquals(activity.getString(R.string.text_download), text(page(activity, 0), R.id.btnBuying));
    }

    @Test
    public void plansDialogListsTheStandInsPlans() throws Exception {
        StandIn.logIn(server);
        final DescriptionActivity activity = open(2);
        final View subscribe = page(activity, 2).getView().findViewById(R.id.btnSubscribe);
        StandIn.idleUntil("the subscribe button", () -> subscribe.getVisibility() == View.VISIBLE);
        subscribe.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(3, dialog.getListView().getAdapter().getCount());
        View row = dialog.getListView().getAdapter().getView(0, null, dialog.getListView());
        assertEquals("1 " + activity.getString(R.string.month_price) + " 9.99 " + activity.getString(R.string.price_type),
                ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        shadowOf(dialog).clickOnItem(1);
        Intent payment = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PeymentActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals(902, payment.getIntExtra("product", 0));
    }

    @Test
    public void offlineStartShowsTheNotice() throws Exception {
        DescriptionActivity activity = open(0);
        // Takes the activity that opening already started off the queue, so the null check below
        // sees only what start does.
        shadowOf(activity).getNextStartedActivity();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // With no active network, start opens nothing and shows the connection error toast.
        DescriptionActivity.start(activity, issues, 1);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.error_connection), ShadowToast.getTextOfLatestToast());
    }

    /**
     * setup runs create, start and resume; the wait then covers the pager's adapter, the page at
     * the position and, when logged in, the libraries answer, so tests can read library state
     * right away.
     */
    private DescriptionActivity open(int position) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DescriptionActivity.class);
        intent.putExtra("issue", issues);
        intent.putExtra("position", position);
        controller = Robolectric.buildActivity(DescriptionActivity.class, intent).setup();
        final DescriptionActivity activity = controller.get();
        // Read before the wait, since the wait condition needs the session state that held when
        // the activity was opened.
        final boolean loggedIn = SessionManager.getInstance().isLoggedIn();
        final int at = position;
        StandIn.idleUntil("the issue's page", () -> {
            if (loggedIn && activity.libraries == null) {
                return false;
            }
            StateFragment page = findPage(activity, at);
            return page != null && page.getView() != null;
        });
        return activity;
    }

    /**
     * Returns null while the pager or its adapter is not yet built, so it can serve in a wait
     * condition; page is the asserting form for use after the wait.
     */
    private static StateFragment findPage(DescriptionActivity activity, int position) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewFlipper);
        if (pager == null || pager.getAdapter() == null) {
            return null;
        }
        Fragment page = ((IssuePagerAdapter) pager.getAdapter()).getFragment(position);
        return (StateFragment) page;
    }

    private static StateFragment page(DescriptionActivity activity, int position) {
        StateFragment page = findPage(activity, position);
        assertNotNull(page);
        return page;
    }

    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }
}
