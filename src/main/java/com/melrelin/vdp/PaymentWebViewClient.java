/*
 * Watches navigations in the payment WebView. Any URL that starts with the session's success URL
 * or fail URL goes to handleRedirectUrl and is consumed. Other URLs fall back to the default
 * WebViewClient handling.
 */
package com.melrelin.vdp;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PaymentWebViewClient extends WebViewClient {

        final PeymentActivity activity;

        PaymentWebViewClient(PeymentActivity peymentActivity) {
            activity = peymentActivity;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // This is a prefix match, so the success URL followed by query parameters still
            // counts; both branches call the same handler.
            if (url.startsWith(activity.session.getAccount().getPaymentUrls().getSuccessfulUrl())) {
                activity.handleRedirectUrl(url);
            } else if (url.startsWith(activity.session.getAccount().getPaymentUrls().getFailUrl())) {
                activity.handleRedirectUrl(url);
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    }
