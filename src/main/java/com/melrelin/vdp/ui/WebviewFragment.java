/*
 * Shows one server URL in a MyWebView with the session's auth token attached as a request header.
 * newInstance stores the URL in the arguments bundle, onCreateView only inflates the layout, and
 * onViewCreated finds the web view, sets it up and starts the load. getBundle exposes the same
 * arguments to BaseFragment.
 */
package com.melrelin.vdp.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrelin.vdp.R;
import com.melrelin.vdp.auth.WebViewClientProvider;
import com.melrelin.vdp.custom.view.MyWebView;
import com.melrelin.vdp.util.SessionManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows one web page of the server (help, about, privacy), sent with the session token. Links go
 * through the host activity's web view client.
 */
public class WebviewFragment extends BaseFragment {

    MyWebView webView;

    public static WebviewFragment newInstance(String url) {
        WebviewFragment fragment = new WebviewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_webview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = (MyWebView) view.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // The host activity must implement WebViewClientProvider; any other host fails the cast
        // with a ClassCastException.
        webView.setWebViewClient(((WebViewClientProvider) getActivity()).getWebViewClient());
        Map<String, String> headers = new HashMap<String, String>();
        // The token is read from SessionManager at the moment the view is created. Extra headers
        // given to loadUrl go with this first request, not with pages the view navigates to
        // afterwards.
        headers.put("X-DMAGS-TOKEN", SessionManager.getInstance().getAuthToken());
        webView.loadUrl(getArguments().getString("url"), headers);
    }

    @Override
    public Bundle getBundle() {
        return getArguments();
    }
}
