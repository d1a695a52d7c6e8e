package com.melrelin.vdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melrelin.vdp.rest.model.IssueForm;
import com.melrelin.vdp.rest.model.IssueFormHolder;
import com.melrelin.vdp.rest.service.ServiceFactory;
import com.melrelin.vdp.services.LocalService;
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
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Jobs 11-14: the library, its bookcase, downloading, deleting and reading an issue, on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LibraryFlowTest {

    private BackendServer server;
    private String token;
    private ActivityController<LibraryPhoneActivity> controller;
    private final List<Integer> states = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        server.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        ServiceFactory.baseUrl = server.getApiUrl();
        SessionManager.getInstance().setLoggedIn(false);

        Application app = RuntimeEnvironment.getApplication();
        // the device id the start screen reads; the download log carries it
        android.provider.Settings.Secure.putString(app.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "library-test-device");
        Util.getDeviceId(app);
        LocalService service = Robolectric.setupService(LocalService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, LocalService.class), service.onBind(null));
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        resetParse();
    }

    /** App.onCreate initialises Parse once per test; its static state outlives the test's application. */
    private static void resetParse() {
        try {
            java.lang.reflect.Method destroy = com.parse.Parse.class.getDeclaredMethod("destroy");
            destroy.setAccessible(true);
            destroy.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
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
        controller = Robolectric.buildActivity(LibraryPhoneActivity.class).setup();
        activity = controller.get();
        assertEquals(activity.getString(R.string.error_not_islogin),
                ((TextView) activity.findViewById(R.id.textState)).getText().toString());
        assertNull(content(activity));
    }

    @Test
    public void downloadReportsProgressAndEndsUnzippedInTheTable() throws Exception {
        IssueForm item = download();
        assertTrue(states.toString(), states.contains(1));
        assertEquals(3, item.getSelectedIndex());
        File pdf = Util.getIssueFile(item);
        assertTrue(pdf.getPath(), pdf.getParent().endsWith("Shelf/content/unzip/Reader/" + item.getNote()));
        assertEquals("%PDF", head(pdf));
        assertEquals(3, App.getInstance().getTrackerManager().getDatabaseHelper()
                .getItemById(1001, "ContentTable").getSelectedIndex());
        assertEquals("issue_library", server.getLog().get(server.getLog().size() - 1).type);
    }

    @Test
    public void deleteRemovesTheFilesAndTheRow() throws Exception {
        IssueForm item = download();
        File pdf = Util.getIssueFile(item);
        bookcase(controller.get()).findViewHolderForAdapterPosition(0).itemView.performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pdf.getParentFile().exists());
        assertNull(App.getInstance().getTrackerManager().getDatabaseHelper().getItemById(1001, "ContentTable"));
        assertEquals(-1, item.getSelectedIndex());
        assertNull(controller.get().getService().findDownload(1001));
        await(new Callable<Boolean>() {
            public Boolean call() {
                BackendServer.LogEntry last = server.getLog().get(server.getLog().size() - 1);
                return last.action.equals("remove") ? true : null;
            }
        });
    }

    @Test
    public void readOpensTheIssuesPdf() throws Exception {
        IssueForm item = download();
        LibraryPhoneActivity activity = controller.get();
        shadowOf(activity).getNextStartedActivity();
        bookcase(activity).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        Uri pdf = (Uri) opened.getParcelableArrayListExtra(PSPDFKitActivityImpl.PARAM_DOCUMENT_PATHS).get(0);
        assertEquals(PSPDFKitAppCompatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(Util.getIssueFile(item).getPath(), pdf.getPath());
        assertEquals("%PDF", head(new File(pdf.getPath())));
    }

    /** Logs in with the free issue 1001 in the library, opens its bookcase and downloads the issue by a tap. */
    private IssueForm download() throws Exception {
        logIn();
        getFree(501);
        final LibraryPhoneActivity activity = open();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return activity.getService() != null ? true : null;
            }
        });
        final RecyclerView cells = bookcase(activity);
        cells.findViewHolderForAdapterPosition(0).itemView.performClick();
        return await(new Callable<IssueForm>() {
            public IssueForm call() {
                IssueForm form = activity.getService().findDownload(1001);
                return form != null && form.getSelectedIndex() == 3 ? form : null;
            }
        });
    }

    private LibraryPhoneActivity open() throws Exception {
        controller = Robolectric.buildActivity(LibraryPhoneActivity.class).setup();
        final LibraryPhoneActivity activity = controller.get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                Fragment f = content(activity);
                return f != null && f.getView() != null ? true : null;
            }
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
        cells.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        cells.layout(0, 0, 480, 800);
        return cells;
    }

    private static String head(File file) throws Exception {
        byte[] head = new byte[4];
        FileInputStream in = new FileInputStream(file);
        in.read(head);
        in.close();
        return new String(head, StandardCharsets.US_ASCII);
    }

    /** Idles the main looper until the condition gives a value, for at most 15 s. */
    private static <T> T await(Callable<T> condition) throws Exception {
        for (int i = 0; i < 750; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private void logIn() throws Exception {
        JsonObject answer = post("user/register", "{\"email\":\"reader@example.org\",\"password\":\"secret\"}");
        token = answer.getAsJsonObject("data").get("token").getAsString();
        SessionManager.getInstance().setAuthToken(token);
        SessionManager.getInstance().setLoggedIn(true);
    }

    /** Puts the free product's issue into the user's library through the payment routes. */
    private void getFree(int product) throws Exception {
        JsonObject session = post("payment", "{\"method\":\"free\",\"products\":\"" + product + "\"}")
                .getAsJsonObject("data");
        post("payment/" + session.get("id").getAsString() + "/finish",
                "{\"password\":\"" + session.get("password").getAsString() + "\",\"signature\":\"free\"}");
    }

    private JsonObject post(String route, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getApiUrl() + route).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            c.setRequestProperty("X-DMAGS-TOKEN", token);
        }
        OutputStream out = c.getOutputStream();
        out.write(json.getBytes(StandardCharsets.UTF_8));
        out.close();
        InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8);
        JsonObject answer = new Gson().fromJson(in, JsonObject.class);
        in.close();
        return answer;
    }
}
