/*
 * Loads a URL given to newInstance in a web view inside a dialog. The URL is stored in the
 * arguments bundle under "url", so it is still there when the framework recreates the fragment,
 * and onCreateView reads it back. The close button gets a PaymentDismissListener bound to this
 * fragment.
 */
package com.melrelin.vdp.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.melrelin.vdp.R;
import com.melrelin.vdp.auth.WebViewClientProvider;

/**
 * The payment provider's page in a dialog. The host's WebViewClient watches the page's redirects.
 */
public class PeymentFragment extends DialogFragment {

	WebView webview;

	public static PeymentFragment newInstance(String url) {
		PeymentFragment fragment = new PeymentFragment();
		Bundle args = new Bundle();
		args.putString("url", url);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_peyment, container, false);
		rootView.findViewById(R.id.btnClose).setOnClickListener(new PaymentDismissListener(this));
		webview = (WebView) rootView.findViewById(R.id.webview);
		// JavaScript is turned on for the loaded page.
		webview.getSettings().setJavaScriptEnabled(true);
		// The cast requires the host activity to implement WebViewClientProvider, or a
		// ClassCastException is thrown here.
		webview.setWebViewClient(((WebViewClientProvider) getActivity()).getWebViewClient());
		webview.loadUrl(getArguments().getString("url"));
		return rootView;
	}
}
