/*
 * Supplies a WebViewClient; several screen contracts here extend it.
 */
package com.melrelin.vdp.auth;

import android.webkit.WebViewClient;

public interface WebViewClientProvider {

    WebViewClient getWebViewClient();
}
