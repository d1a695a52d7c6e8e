package com.melrelin.vdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.UserHandle;
import android.support.v7.widget.RecyclerView;

import com.melrelin.vdp.rest.model.IssuesRequest;
import com.melrelin.vdp.ui.AdvertisingFragment;
import com.melrelin.vdp.ui.StoreFragment;
import com.melrelin.vdp.util.SessionManager;
import com.parse.ParseInstallation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** Job 1: from the launcher through the server's answers to the store, and the start's two dialogs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private BackendServer server;

    @Before
    public void startStandIn() throws Exception {
        server = StandIn.start();
    }

    @After
    public void stopStandIn() throws Exception {
        StandIn.stop(server);
    }

    /**
     * Peeking leaves the request queued, so several checks in one test see the same intent. Null
     * means nothing was asked for.
     */
    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    @Test
    public void launchingReachesTheStoreWithTheStandInsIssues() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        StandIn.idleUntil("the store to be started", () -> nextStarted() != null);
        Intent intent = nextStarted();
        assertEquals(StoreActivitiy.class.getName(), intent.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertNotNull(SessionManager.getInstance().getAuthToken());
        // Job 21: the app's push installation, started with App, is kept under "PARSE".
        assertNotNull(SessionManager.getInstance().getString("PARSE"));
        assertEquals(ParseInstallation.getCurrentInstallation().getInstallationId(), SessionManager.getInstance().getString("PARSE"));

        final StoreActivitiy store = Robolectric.buildActivity(StoreActivitiy.class, intent).setup().get();
        StandIn.idleUntil("the store fragment", () -> store.getSupportFragmentManager()
                .findFragmentById(R.id.main_fragment) instanceof StoreFragment);
        IssuesRequest held = StandIn.issues(server);
        assertTrue(held.getData().size() > 0);
        RecyclerView grid = (RecyclerView) store.findViewById(R.id.recyclerView);
        assertEquals(held.getData().size(), grid.getAdapter().getItemCount());
        // App's held request must match the same count as the grid, tying what the screen shows to
        // the data App keeps.
        assertEquals(held.getData().size(), App.getInstance().getIssuesRequest().getData().size());
    }

    /** A push as Parse delivers it reaches the receiver the manifest registers; opening it starts the launcher. */
    @Test
    public void aPushPostsANotificationThatOpensTheLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        // Setting the package limits delivery to this app's receivers. The payload's alert becomes
        // the notification text checked below.
        app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("com.parse.Data", "{\"alert\":\"A new issue is out\"}"));
        // Idling runs the receiver, which posts the notification before the manager is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, shown.size());
        assertNotNull(shown.get(0).getSmallIcon());
        assertEquals("A new issue is out", shown.get(0).extras.getString(Notification.EXTRA_TEXT));

        // Parse opens the launcher through a task stack (startActivitiesAsUser, which the host doesn't record)
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        List<Intent> started = new ArrayList<>();
        // The override records the intents instead of starting them, so the first one can be
        // checked as the activity the tap opens.
        Context device = new ContextWrapper(app) {
            @Override
            public int startActivitiesAsUser(Intent[] intents, Bundle options, UserHandle user) {
                started.addAll(Arrays.asList(intents));
                return 0;
            }
        };
        // The tap is replayed by hand: the first receiver matching the notification's saved intent
        // runs with the recording context.
        shadowOf(app).getReceiversForIntent(open).get(0).onReceive(device, open);
        assertEquals(SplashActivity.class.getName(), started.get(0).getComponent().getClassName());
    }

    @Test
    public void anUpdateRequiredAnswerShowsTheDialogAndCancelFinishes() throws Exception {
        server.setUpdateRequired(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        StandIn.idleUntil("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(splash.getString(R.string.new_version), shadowOf(dialog).getMessage().toString());
        // The dialog waits for a choice, so the launcher is still alive here.
        assertFalse(splash.isFinishing());

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        StandIn.idleUntil("the launcher to finish", splash::isFinishing);
        // Cancelling finishes the launcher without it asking for any activity.
        assertNull(nextStarted());
    }

    @Test
    public void anUnreachableServerWithNoStoredTokenShowsTheErrorDialog() throws Exception {
        int port = server.getPort();
        server.stop();
        StandIn.pointAt(port);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        StandIn.idleUntil("the error dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(splash.getString(R.string.error_connection), shadowOf(dialog).getMessage().toString());
        // Nothing is stored under "Dmags Auth", which is the no-token case this dialog covers.
        assertNull(SessionManager.getInstance().getString("Dmags Auth"));
        assertNull(nextStarted());
    }

    @Test
    public void aSavedAdvertisingShowsBeforeTheStoreAndClosingItGoesOn() throws Exception {
        // the splash the store saved from the banner answer at an earlier visit
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).setString("Splash",
                "{\"portrait\":\"http://covers.example/secure/covers/318x432/splash_portrait.jpg\",\"type\":\"IMAGE\"}");
        // With a splash saved, the launcher shows the advertising dialog and holds back the store,
        // as the two checks below show.
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        StandIn.idleUntil("the advertising", () -> splash.getSupportFragmentManager().findFragmentByTag("advertising") != null);
        AdvertisingFragment advertising = (AdvertisingFragment) splash.getSupportFragmentManager().findFragmentByTag("advertising");
        assertTrue(advertising.getDialog().isShowing());
        assertNull(nextStarted());

        // Closing with the button lets the launcher go on to the store.
        advertising.getView().findViewById(R.id.btnClose).performClick();
        StandIn.idleUntil("the store to be started", () -> nextStarted() != null);
        assertEquals(StoreActivitiy.class.getName(), nextStarted().getComponent().getClassName());
        // Passes whether the dialog was dismissed or already released to null.
        assertFalse(advertising.getDialog() != null && advertising.getDialog().isShowing());
    }
}
