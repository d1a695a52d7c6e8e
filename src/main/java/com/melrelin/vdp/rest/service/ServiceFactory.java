/*
 * Builds Retrofit clients for DmagsService or any other API interface. Each client shares a Gson
 * converter and an interceptor that, on every request, reads the session's auth token and, if
 * there is one, sends it as the X-DMAGS-TOKEN header. createService adds connect and read
 * timeouts, and createTokenService points at another endpoint.
 */
package com.melrelin.vdp.rest.service;

import com.google.gson.Gson;
import com.melrelin.vdp.util.SessionManager;

import java.io.IOException;
import java.net.HttpURLConnection;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Request;
import retrofit.client.UrlConnectionClient;
import retrofit.converter.GsonConverter;

/**
 * Builds the REST clients. The API's address is a setting: the system property dmags.api.url, on this
 * machine unless set.
 */
public class ServiceFactory {

    /**
     * Public and not final, and read on each create call, so assigning it affects only clients
     * built afterwards.
     */
    public static String baseUrl = System.getProperty("dmags.api.url", "http://127.0.0.1:8080/api/v1.0/");

    public static <T> T createApi(Class<T> api) {
        return adapter(baseUrl, new UrlConnectionClient()).create(api);
    }

    public static DmagsService createDefaultService() {
        return createApi(DmagsService.class);
    }

    /** A client whose connect and read timeouts are the given seconds. */
    public static DmagsService createService(final int timeoutSeconds) {
        return adapter(baseUrl, new UrlConnectionClient() {
            @Override
            protected HttpURLConnection openConnection(Request request) throws IOException {
                HttpURLConnection connection = super.openConnection(request);
                // The timeouts are given in milliseconds; for example, createService(20) sets
                // 20000 ms for both connect and read.
                connection.setConnectTimeout(timeoutSeconds * 1000);
                connection.setReadTimeout(timeoutSeconds * 1000);
                return connection;
            }
        }).create(DmagsService.class);
    }

    public static DmagsService createTokenService(String url) {
        return adapter(url, new UrlConnectionClient()).create(DmagsService.class);
    }

    private static RestAdapter adapter(String url, UrlConnectionClient client) {
        return new RestAdapter.Builder()
                .setEndpoint(url)
                .setClient(client)
                .setConverter(new GsonConverter(new Gson()))
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        // The token is read per request, not when the client is built, so a token
                        // stored after login reaches clients made earlier.
                        String token = SessionManager.getInstance().getAuthToken();
                        if (token != null) {
                            request.addHeader("X-DMAGS-TOKEN", token);
                        }
                    }
                })
                .build();
    }
}
