/*
 * Drives LibraryPhoneActivity against a BackendServer: tests log in through StandIn, put free
 * products into the user's library through the payment and finish routes, then open the activity
 * and wait until the fragment in R.id.container has a view. One library shows a BookcaseFragment
 * straight away, while several show a LibraryFragment list. A download starts from a tap on a
 * bookcase cell and is followed through the activity's service until its form's selected index is
 * 3; then the file, the ContentTable row and the server log are checked. The test stays registered
 * on the EventBus for the whole test, so onEvent records every IssueFormHolder's selected index.
 */
package com.melrelin.vdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import backend.BackendServer;

import com.google.gson.JsonObject;
import com.melrelin.vdp.adapter.BookcaseAdapter;
import com.melrelin.vdp.adapter.BookcaseViewHolder;
import com.melrelin.vdp.rest.model.IssueForm;
import com.melrelin.vdp.rest.model.IssueFormHolder;
import com.melrelin.vdp.ui.BookcaseFragment;
import com.melrelin.vdp.ui.LibraryFragment;
import com.melrelin.vdp.util.SessionManager;
import com.melrelin.vdp.util.Util;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Jobs 11-14: the library, its bookcase, downloading, deleting and reading an issue, on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LibraryFlowTest {

    private BackendServer server;
    /**
     * Set by logIn and sent with every post; it stays null in tests that never log in.
     */
    private String token;
    /**
     * Only the last activity built by open or buildActivity; tests that reopen destroy the earlier
     * one first.
     */
    private ActivityController<LibraryPhoneActivity> controller;
    /**
     * Selected indexes in the order the IssueFormHolder events arrived, used to show that a
     * progress state passed by.
     */
    private final List<Integer> states = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        SessionManager.getInstance().setLoggedIn(false);
        // the download log carries the device id
        StandIn.bindLocalService("library-test-device");
        // Registered before any activity exists, so events from the first download are not missed.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        StandIn.stop(server);
    }

    public void onEvent(IssueFormHolder holder) {
        states.add(holder.getForm().getSelectedIndex());
    }

    @Test
    public void oneLibraryOpensItsBookcaseAndSeveralShowTheList() throws Exception {
        logIn();
        getFree(501);
        assertTrue(content(open()) instanceof BookcaseFragment);
        controller.pause().stop().destroy();

        getFree(511);
        LibraryPhoneActivity activity = open();
        assertTrue(content(activity) instanceof LibraryFragment);
        RecyclerView list = (RecyclerView) content(activity).getView();
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content(activity) instanceof BookcaseFragment);
    }

    @Test
    public void offlineShowsTheCachedLibraryAndLoggedOutAsksForLogin() throws Exception {
        // The first open fills the cached library; with the network off and the server stopped, a
        // new activity still shows its one issue.
        logIn();
        getFree(501);
        open();
        controller.pause().stop().destroy();

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        server.stop();
        LibraryPhoneActivity activity = open();
        assertEquals(1, bookcase(activity).getAdapter().getItemCount());
        controller.pause().stop().destroy();

        SessionManager.getInstance().setLoggedIn(false);
        // Built directly rather than through open, because logged out no content fragment ever
        // appears and open's wait would never end.
        controller = Robolectric.buildActivity(LibraryPhoneActivity.class).setup();
        activity = controller.get();
        assertEquals(activity.getString(R.string.error_not_islogin),
                ((TextView) activity.findViewById(R.id.textState)).getText().toString());
        assertNull(content(activity));
    }

    @Test
    public void downloadReportsProgressAndEndsUnzippedInTheTable() throws Exception {
        // The states list must contain 1, a progress state, and the form must end at 3; the PDF
        // lies under the content unzip folder named by the form's note, and the last log entry
        // names the library download of 1001 from the device bound in setUp.
        IssueForm item = download();
        assertTrue(states.toString(), states.contains(1));
        assertEquals(3, item.getSelectedIndex());
        File pdf = Util.getIssueFile(item);
        assertTrue(pdf.getPath(), pdf.getParent().endsWith("Shelf/content/unzip/Reader/" + item.getNote()));
        assertEquals("%PDF", StandIn.head(pdf));
        assertEquals(3, App.getInstance().getDatabaseManager().getDatabaseHelper()
                .getItemById(1001, "ContentTable").getSelectedIndex());
        BackendServer.LogEntry logged = server.getLog().get(server.getLog().size() - 1);
        assertEquals("issue_library", logged.type);
        assertEquals("1001", logged.issueId);
        assertEquals("library-test-device", logged.deviceId);
    }

    @Test
    public void deleteRemovesTheFilesAndTheRow() throws Exception {
        // After the positive button and an idle, the issue's folder and its ContentTable row are
        // gone, the form's index is -1 and the service no longer finds the download.
        IssueForm item = download();
        File pdf = Util.getIssueFile(item);
        // The long press is consumed, so its release opens nothing.
        assertTrue(bookcase(controller.get()).findViewHolderForAdapterPosition(0).itemView.performLongClick());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pdf.getParentFile().exists());
        assertNull(App.getInstance().getDatabaseManager().getDatabaseHelper().getItemById(1001, "ContentTable"));
        assertEquals(-1, item.getSelectedIndex());
        assertNull(controller.get().getService().findDownload(1001));
        // The removal reaches the server log after the local steps, so the test waits for it
        // instead of asserting it at once.
        StandIn.idleUntil("the removal in the log",
                () -> server.getLog().get(server.getLog().size() - 1).action.equals("remove"));
    }

    @Test
    public void readOpensTheIssuesPdf() throws Exception {
        // The started-activity queue is emptied first, so the intent read after the tap is the
        // viewer opened by that tap, pointing at the same file Util.getIssueFile gives.
        IssueForm item = download();
        LibraryPhoneActivity activity = controller.get();
        shadowOf(activity).getNextStartedActivity();
        bookcase(activity).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        Uri pdf = (Uri) opened.getParcelableArrayListExtra(PSPDFKitActivityImpl.PARAM_DOCUMENT_PATHS).get(0);
        assertEquals(PSPDFKitAppCompatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(Util.getIssueFile(item).getPath(), pdf.getPath());
        assertEquals("%PDF", StandIn.head(new File(pdf.getPath())));
    }

    /** Leaving the screen while the library loads drops the answer; coming back asks for it again. */
    @Test
    public void aLibraryAnswerDroppedWhileStoppedIsAskedForAgainOnReturn() throws Exception {
        // The activity is paused, asked to reload by the login result, and stopped before that
        // answer can arrive, so the answer comes while the screen is stopped.
        logIn();
        getFree(501);
        final LibraryPhoneActivity activity = open();
        controller.pause();
        // Back from the login (12/101) the library loads again, and the screen is left at once.
        activity.onActivityResult(12, 101, null);
        controller.stop();
        // Sleeps up to 10 seconds while the main looper has nothing queued, that is until the
        // library answer is posted; the idle then delivers it, and the loading view must stay
        // visible because the answer was dropped.
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.webViewloading.getVisibility());

        // Starting and resuming again must ask for the library once more, which ends in the
        // loading view hiding and the bookcase showing.
        controller.start().resume();
        StandIn.idleUntil("the library", () -> activity.webViewloading.getVisibility() == View.GONE);
        assertTrue(content(activity) instanceof BookcaseFragment);
    }

    /** A recycled cell shows the progress bar only for the selected item. */
    @Test
    public void aRecycledBookcaseCellDropsTheProgressBar() {
        // Two forms both at index 0, with position 0 selected; one holder is bound to position 0
        // and then rebound to position 1, as a recycled cell would be.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<IssueForm> items = new ArrayList<>();
        for (int id = 1; id <= 2; id++) {
            IssueForm item = new IssueForm();
            item.setIssueId(id);
            item.setSelectedIndex(0);
            items.add(item);
        }
        BookcaseAdapter adapter = new BookcaseAdapter(activity, items);
        adapter.setSelectedPosition(0);
        FrameLayout parent = new FrameLayout(activity);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder((BookcaseViewHolder) holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.seekBook).getVisibility());
        adapter.bindViewHolder((BookcaseViewHolder) holder, 1);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.seekBook).getVisibility());
    }

    /** Logs in with the free issue 1001 in the library, opens its bookcase and downloads the issue by a tap. */
    private IssueForm download() throws Exception {
        // The tap's download goes through the activity's service, so the test waits for the
        // service before tapping and then returns the form once its index reaches 3.
        logIn();
        getFree(501);
        final LibraryPhoneActivity activity = open();
        StandIn.idleUntil("the service", () -> activity.getService() != null);
        final RecyclerView cells = bookcase(activity);
        cells.findViewHolderForAdapterPosition(0).itemView.performClick();
        return StandIn.idleUntilGiven("the download", () -> {
            IssueForm form = activity.getService().findDownload(1001);
            return form != null && form.getSelectedIndex() == 3 ? form : null;
        });
    }

    private LibraryPhoneActivity open() throws Exception {
        // setup runs create, start and resume; the wait ends once the container holds a fragment
        // whose view exists.
        controller = Robolectric.buildActivity(LibraryPhoneActivity.class).setup();
        final LibraryPhoneActivity activity = controller.get();
        StandIn.idleUntil("the library's content", () -> {
            Fragment f = content(activity);
            return f != null && f.getView() != null;
        });
        return activity;
    }

    private static Fragment content(LibraryPhoneActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static RecyclerView bookcase(LibraryPhoneActivity activity) {
        Fragment f = content(activity);
        assertTrue(f instanceof BookcaseFragment);
        RecyclerView cells = (RecyclerView) f.getView();
        // Measuring and laying out at 480 by 800 gives the RecyclerView its cells, so
        // findViewHolderForAdapterPosition has holders to return.
        cells.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        cells.layout(0, 0, 480, 800);
        return cells;
    }

    private void logIn() throws Exception {
        token = StandIn.logIn(server);
    }

    /** Puts the free product's issue into the user's library through the payment routes. */
    private void getFree(int product) throws Exception {
        // The payment route answers with a session id and password; finishing that session with
        // the password and the free signature adds the product's issue to the library.
        JsonObject session = post("payment", "{\"method\":\"free\",\"products\":\"" + product + "\"}")
                .getAsJsonObject("data");
        post("payment/" + session.get("id").getAsString() + "/finish",
                "{\"password\":\"" + session.get("password").getAsString() + "\",\"signature\":\"free\"}");
    }

    private JsonObject post(String route, String json) throws Exception {
        return StandIn.post(server, route, json, token);
    }
}
