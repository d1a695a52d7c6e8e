package com.melrelin.vdp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.melrelin.vdp.rest.model.IssuesRequest;
import com.melrelin.vdp.rest.service.ServiceFactory;
import com.melrelin.vdp.util.ImageLoaderHelper;
import com.melrelin.vdp.util.SessionManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.parse.Parse;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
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
        BackendServer server = new BackendServer();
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
     * Stops the stand-in, drops the proxy settings and ends the app's process: the singletons that a
     * device clears with the process (Parse's start-up, the session, the image loader) are cleared, so
     * that the next run starts as a new process would.
     */
    static void stop(BackendServer server) throws Exception {
        if (server != null) {
            server.stop();
        }
        for (String scheme : new String[] {"http", "https"}) {
            System.clearProperty(scheme + ".proxyHost");
            System.clearProperty(scheme + ".proxyPort");
        }
        Method destroy = Parse.class.getDeclaredMethod("destroy");
        destroy.setAccessible(true);
        destroy.invoke(null);
        ImageLoader.getInstance().destroy();
        for (Class<?> type : new Class<?>[] {SessionManager.class, ImageLoaderHelper.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Runs the main looper (where Retrofit delivers its answers) until done, at most 20 s. */
    static void idleUntil(String what, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }

    /** The issues of the app's publication as the stand-in holds them. */
    static IssuesRequest issues(BackendServer server) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getApiUrl() + "publication/332/issues")
                .openConnection(java.net.Proxy.NO_PROXY);
        try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
            return new Gson().fromJson(reader, IssuesRequest.class);
        }
    }
}
