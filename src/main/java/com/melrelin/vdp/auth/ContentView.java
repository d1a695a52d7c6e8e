/*
 * Content screen contract: load a parameter map, close, show an error or loading state, set an
 * option, track an event and check status.
 */
package com.melrelin.vdp.auth;

import java.util.HashMap;

public interface ContentView extends WebViewClientProvider {
    void loadParams(HashMap<String, String> params);
    void close();
    void showError();
    void setLoading(boolean isLoading);
    void hideSpinner();
    void setOption(String title, String content, boolean show);
    void trackEvent(String action, String label, String name);
    void checkStatus();
}
