package com.melrelin.vdp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melrelin.vdp.rest.model.IssuesRequest;
import com.melrelin.vdp.rest.service.ServiceFactory;
import com.melrelin.vdp.services.LocalService;
import com.melrelin.vdp.util.ImageLoaderHelper;
import com.melrelin.vdp.util.SessionManager;
import com.melrelin.vdp.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.parse.Parse;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * The host's part of a run: the backend stand-in on a free port of this machine, the app's API setting
 * and the JVM's proxy settings pointed at it, and the main looper run until the app has done something.
 */
final class StandIn {

    private StandIn() {
    }

    static BackendServer start() throws IOException {
        return start(new BackendServer());
    }

    /** Starts the given stand-in (a test's own kind of it) on a free port and points the app at it. */
    static <T extends BackendServer> T start(T server) throws IOException {
        server.start(0);
        pointAt(server.getPort());
        return server;
    }

    /** The API setting and the proxy of every other host the app (and Parse) names: this port on 127.0.0.1. */
    static void pointAt(int port) {
        String api = "http://127.0.0.1:" + port + BackendServer.API_PATH;
        System.setProperty("dmags.api.url", api);
        ServiceFactory.baseUrl = api;
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(port));
        }
    }

    /**
     * Stops the stand-in and ends the app's process: the singletons that a device clears with the
     * process (Parse's start-up, the session, the image loader) are cleared, so that the next run starts
     * as a new process would. The proxy settings stay on this machine, so that a late request (Parse
     * retries in the background) reaches no other host.
     */
    static void stop(BackendServer server) throws Exception {
        if (server != null) {
            server.stop();
        }
        Method destroy = Parse.class.getDeclaredMethod("destroy");
        destroy.setAccessible(true);
        destroy.invoke(null);
        ImageLoader.getInstance().destroy();
        dropInstance(SessionManager.class);
        dropInstance(ImageLoaderHelper.class);
    }

    /** Clears the singleton that the type keeps in its static field "instance". */
    static void dropInstance(Class<?> type) throws ReflectiveOperationException {
        Field instance = type.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs the main looper (where Retrofit delivers its answers) until done, at most 20 s. */
    static void idleUntil(String what, Callable<Boolean> done) throws Exception {
        idleUntilGiven(what, () -> done.call() ? Boolean.TRUE : null);
    }

    /** Runs the main looper until the value is there (not null) and returns it, at most 20 s. */
    static <T> T idleUntilGiven(String what, Callable<T> value) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            T given = value.call();
            if (given != null) {
                return given;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }

    /** The hits that Google Analytics would have sent so far (it runs dry, see TestApp), as parameter maps. */
    static List<Map<String, String>> sentHits() {
        List<Map<String, String>> hits = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
            String prefix = "Would have sent hit: ";
            int start = item.msg.indexOf(prefix);
            if (start >= 0) {
                Map<String, String> hit = new HashMap<>();
                for (String parameter : item.msg.substring(start + prefix.length()).split(", ")) {
                    String[] pair = parameter.split("=", 2);
                    hit.put(pair[0], pair.length > 1 ? pair[1] : "");
                }
                hits.add(hit);
            }
        }
        return hits;
    }

    /** The issues of the app's publication as the stand-in holds them. */
    static IssuesRequest issues(BackendServer server) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getApiUrl() + "publication/332/issues")
                .openConnection(java.net.Proxy.NO_PROXY);
        try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
            return new Gson().fromJson(reader, IssuesRequest.class);
        }
    }

    /** Posts the JSON to the stand-in's API route, with the session token where one is given; its answer. */
    static JsonObject post(BackendServer server, String route, String json, String token) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getApiUrl() + route)
                .openConnection(java.net.Proxy.NO_PROXY);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            connection.setRequestProperty("X-DMAGS-TOKEN", token);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, JsonObject.class);
        }
    }

    /** Registers the reader reader@example.org at the stand-in and logs the session in; the session's token. */
    static String logIn(BackendServer server) throws IOException {
        String token = post(server, "user/register", "{\"email\":\"reader@example.org\",\"password\":\"secret\"}", null)
                .getAsJsonObject("data").get("token").getAsString();
        SessionManager.getInstance().setAuthToken(token);
        SessionManager.getInstance().setLoggedIn(true);
        return token;
    }

    /** The device id the start screen would read, and the app's LocalService bound as the device would bind it. */
    static void bindLocalService(String deviceId) {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        Util.getDeviceId(app);
        LocalService service = Robolectric.setupService(LocalService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, LocalService.class), service.onBind(null));
    }

    /** The first four bytes of a file the app saved, as text ("%PDF" for a PDF). */
    static String head(File file) throws IOException {
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(file)) {
            in.read(head);
        }
        return new String(head, StandardCharsets.US_ASCII);
    }

    /** Whether every laid-out cell of the store's grid shows its cover (a loaded bitmap). */
    static boolean coversLoaded(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (!(((ImageView) grid.getChildAt(i).findViewById(R.id.imageJournal)).getDrawable() instanceof BitmapDrawable)) {
                return false;
            }
        }
        return true;
    }
}
