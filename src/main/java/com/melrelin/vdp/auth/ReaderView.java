package com.melrelin.vdp.auth;

import java.util.HashMap;

/**
 * Web-backed reader view that takes URLs, headers and post bodies as string maps.
 */
public interface ReaderView extends WebViewClientProvider {
    void loadUrl(String uri);
    void loadUrlWithHeaders(String uri, HashMap<String, String> headers);
    void postData(HashMap<String,String> postBody);
    void loadPage(HashMap<String,String> url);
    void reload();
    void showHeaders(HashMap<String,String> headers);


}
