/*
 * Robolectric tests that drive LoginPhoneActivity through registering, logging in, login with the
 * facebook button, profile update and logout against a BackendServer, checking the activity's
 * result code, what SessionManager keeps and what the server stores. setUp drops the
 * SessionManager singleton, starts the server through StandIn and stores a token from its "token"
 * route. tearDown clears the account property, tears down the last opened screen and stops the
 * server. Users are set up either by posting straight to the server or through the screen, and
 * server state is checked by logging in at the server directly.
 */
package com.melrelin.vdp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melrelin.vdp.rest.model.SessionResponse;
import com.melrelin.vdp.util.SessionManager;
import com.melrelin.vdp.util.Util;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs through LoginPhoneActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private BackendServer server;
    /**
     * Holds only the latest screen's controller, since each open() replaces it; tests that open a
     * second screen destroy the first themselves.
     */
    private ActivityController<LoginPhoneActivity> controller;

    @Before
    public void setUp() throws Exception {
        // The session singleton would keep the last test's preferences.
        StandIn.dropInstance(SessionManager.class);
        // The server must be running before the token request below, which goes to it.
        server = StandIn.start();
        // The token the start screen would have stored.
        SessionManager.getInstance().setAuthToken(post("token", new JSONObject().put("deviceid", "test"))
                .getJSONObject("data").getString("token"));
    }

    @After
    public void tearDown() throws Exception {
        // System properties are shared by the whole JVM, so the account set by the facebook test
        // would otherwise reach later tests.
        System.clearProperty("dmags.facebook.account");
        // Null only when a test opened no screen.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        StandIn.stop(server);
    }

    @Test
    public void registerThenLoginSetsSessionAndReturns101() throws Exception {
        LoginPhoneActivity activity = open();
        // The first sign-up click switches the screen to its sign-up form; idle lets that change
        // settle before typing.
        activity.findViewById(R.id.btnSignUp).performClick();
        idle();
        // A one-letter first name is too short, so the submit below must set the name-size error
        // and stop there.
        type(activity, R.id.textName, "A");
        type(activity, R.id.textSurname, "Yilmaz");
        type(activity, R.id.textBirthDay, "1990-03-15");
        type(activity, R.id.textEmail, "ayse@example.org");
        type(activity, R.id.textPassword, "secret1");
        activity.findViewById(R.id.btnSignUp).performClick();
        EditText name = (EditText) activity.findViewById(R.id.textName);
        assertEquals(activity.getString(R.string.error_name_size), String.valueOf(name.getError()));
        // Retyping the name and idling before the second submit lets the corrected form be sent.
        type(activity, R.id.textName, "Ayse");
        idle();
        activity.findViewById(R.id.btnSignUp).performClick();
        // The corrected name loses its error.
        assertNull(name.getError());
        awaitFinish(activity);
        assertEquals(101, shadowOf(activity).getResultCode());
        assertTrue(SessionManager.getInstance().isLoggedIn());

        // The registered screen is destroyed before login() opens a new one, and the logged-in
        // flag is reset so the asserts below show that login itself sets it.
        controller.pause().stop().destroy();
        SessionManager.getInstance().setLoggedIn(false);
        activity = login("ayse@example.org", "secret1");
        awaitFinish(activity);
        assertEquals(101, shadowOf(activity).getResultCode());
        SessionManager session = SessionManager.getInstance();
        assertTrue(session.isLoggedIn());
        assertEquals("Ayse", session.getString("firstname"));
        // The session keeps the hash of the password, never the typed text.
        assertEquals(Util.hash("secret1"), session.getString("password"));
    }

    @Test
    public void wrongPasswordShowsTheServersError() throws Exception {
        // Registering straight at the server leaves the wrong login as the only step done through
        // the screen.
        register("can@example.org", "secret1");
        final LoginPhoneActivity activity = login("can@example.org", "wrong1");
        // The error arrives asynchronously, so the test idles until the dialog helper holds a
        // crouton and then reads its message view.
        StandIn.idleUntil("the server's error", () -> BaseActivity.dialogHelper.crouton != null);
        String shown = String.valueOf(((TextView) BaseActivity.dialogHelper.crouton.getView()
                .findViewById(android.R.id.message)).getText());
        assertTrue(shown, shown.contains("The password is wrong."));
        assertFalse(activity.isFinishing());
        assertFalse(SessionManager.getInstance().isLoggedIn());
    }

    @Test
    public void emptyOrMalformedEmailShowsItsErrorWithoutARequest() throws Exception {
        // The empty-email error is checked right after the click with no idling, since the form is
        // validated before any request.
        LoginPhoneActivity activity = login("", "secret1");
        EditText email = (EditText) activity.findViewById(R.id.textEmail);
        assertEquals(activity.getString(R.string.error_email_empty), String.valueOf(email.getError()));
        type(activity, R.id.textEmail, "no-at-sign");
        activity.findViewById(R.id.btnLogin).performClick();
        assertEquals(activity.getString(R.string.error_email), String.valueOf(email.getError()));
        // The loading view staying GONE shows that no request was started.
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void facebookLoginReturns101() throws Exception {
        // Set before the screen opens, so it is in place when the button is pressed.
        System.setProperty("dmags.facebook.account", "deniz@example.org");
        LoginPhoneActivity activity = open();
        activity.findViewById(R.id.btnFacebookLogin).performClick();
        awaitFinish(activity);
        assertEquals(101, shadowOf(activity).getResultCode());
        assertTrue(SessionManager.getInstance().getBoolean("facebooklogin"));
        assertEquals("deniz@example.org", SessionManager.getInstance().getString("email"));
    }

    @Test
    public void profileUpdateReturns222AndStoresTheNewName() throws Exception {
        LoginPhoneActivity activity = profile("emre@example.org", "secret1");
        type(activity, R.id.textName, "Emrah");
        activity.findViewById(R.id.btnUpdate).performClick();
        awaitFinish(activity);
        assertEquals(222, shadowOf(activity).getResultCode());
        assertEquals("Emrah", SessionManager.getInstance().getString("firstname"));
        // The new name is checked on the server as well, by logging in there directly with the
        // hashed password.
        assertEquals("Emrah", post("user/login", new JSONObject().put("email", "emre@example.org")
                .put("password", Util.hash("secret1"))).getJSONObject("data").getJSONObject("user").getString("firstname"));
    }

    /** The large screen's profile form sends the gender that is checked. */
    @Test
    @Config(qualifiers = "sw600dp")
    public void aLargeScreenProfileUpdateSendsTheCheckedGender() throws Exception {
        register("gul@example.org", "secret1");
        // The login screen's request, with the app's token, and what it keeps of the answer.
        JSONObject login = new JSONObject(StandIn.post(server, "user/login", new JSONObject().put("email", "gul@example.org")
                .put("password", Util.hash("secret1")).toString(), SessionManager.getInstance().getAuthToken()).toString());
        SessionManager.getInstance().saveLoginData(new Gson().fromJson(login.toString(), SessionResponse.class),
                Util.hash("secret1"), true);
        LoginPhoneActivity activity = open();
        type(activity, R.id.textPassword, "secret1");
        activity.findViewById(R.id.btnMore).performClick();
        // Idling for two seconds of looper time also runs work the screen delays, which the
        // profile form needs before it shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RadioButton female = (RadioButton) activity.findViewById(R.id.female);
        // The user was registered as MALE, so the female option starts unchecked.
        assertFalse(female.isChecked());
        female.setChecked(true);
        activity.findViewById(R.id.btnMore).performClick();
        awaitFinish(activity);
        assertEquals(222, shadowOf(activity).getResultCode());
        assertEquals("FEMALE", post("user/login", new JSONObject().put("email", "gul@example.org")
                .put("password", Util.hash("secret1"))).getJSONObject("data").getJSONObject("user").getString("gender"));
    }

    @Test
    public void logoutClearsTheSessionAndReturnsMinus121() throws Exception {
        // A file in the download area is created so the test can check that logout deletes it;
        // both mkdirs and createNewFile must return true.
        File download = new File(Environment.getExternalStorageDirectory(), "Shelf/content/unzip/Reader/1/issue.pdf");
        assertTrue(download.getParentFile().mkdirs() && download.createNewFile());
        LoginPhoneActivity activity = profile("selin@example.org", "secret1");
        activity.findViewById(R.id.btnExit).performClick();
        // The exit button asks for confirmation; clicking the positive button confirms the logout.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(-121, shadowOf(activity).getResultCode());
        assertFalse(SessionManager.getInstance().isLoggedIn());
        // Logout must remove the downloaded file and leave ContentTable with no items.
        assertFalse(download.exists());
        assertTrue(App.getInstance().getDatabaseManager().getDatabaseHelper().getAllItems("ContentTable").isEmpty());
    }

    /** Registers at the server, logs in through the screen, then opens it again and passes the password re-check. */
    private LoginPhoneActivity profile(String email, String password) throws Exception {
        register(email, password);
        LoginPhoneActivity activity = login(email, password);
        awaitFinish(activity);
        // The login screen is destroyed before open() replaces the controller, so it is not left
        // running.
        controller.pause().stop().destroy();
        activity = open();
        type(activity, R.id.textPassword, password);
        activity.findViewById(R.id.btnMore).performClick();
        idle();
        // The update button appears only after the password re-check, which proves the profile
        // form is shown.
        assertNotNull(activity.findViewById(R.id.btnUpdate));
        return activity;
    }

    /**
     * Clicks login without waiting; callers then await finishing or an error.
     */
    private LoginPhoneActivity login(String email, String password) {
        LoginPhoneActivity activity = open();
        type(activity, R.id.textEmail, email);
        type(activity, R.id.textPassword, password);
        activity.findViewById(R.id.btnLogin).performClick();
        return activity;
    }

    private LoginPhoneActivity open() {
        // setup() takes the activity through create, start and resume; idling runs the work it
        // posted on the main looper.
        controller = Robolectric.buildActivity(LoginPhoneActivity.class).setup();
        idle();
        return controller.get();
    }

    private static void type(LoginPhoneActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void idle() {
        // Runs every task due on the main looper now, without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void awaitFinish(LoginPhoneActivity activity) throws Exception {
        // Idles until the screen is finishing, which it does after its request is answered.
        StandIn.idleUntil("the screen to finish", activity::isFinishing);
    }

    /**
     * The password is hashed as the screen sends it, so a later login through the screen matches
     * what was stored.
     */
    private void register(String email, String password) throws Exception {
        post("user/register", new JSONObject().put("email", email).put("password", Util.hash(password))
                .put("firstname", "Test").put("lastname", "User").put("gender", "MALE").put("birthday", "1990-03-15"));
    }

    private JSONObject post(String route, JSONObject body) throws Exception {
        // Posts with a null token and parses the answer into a JSONObject for the caller.
        return new JSONObject(StandIn.post(server, route, body.toString(), null).toString());
    }
}
