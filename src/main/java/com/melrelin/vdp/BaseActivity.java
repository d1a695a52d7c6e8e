/*
 * Base activity for the app's screens. On each start it reapplies the app typeface to the whole
 * window and rebuilds the static dialog helper and offline toast, which other classes read through
 * BaseActivity. loadBanner fills a WebView with a bottom banner from the service base URL and
 * sends the session auth token as a header. Link taps in the banner go through the single
 * DeepLinkWebViewClient the activity holds, and callers pick the banner kind by passing screenType
 * or categoryType.
 */
package com.melrelin.vdp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.melrelin.vdp.auth.WebViewClientProvider;
import com.melrelin.vdp.network.NetworkUtil;
import com.melrelin.vdp.rest.service.ServiceFactory;
import com.melrelin.vdp.util.FontUtils;
import com.melrelin.vdp.util.MessageHelper;
import com.melrelin.vdp.util.SessionManager;

import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends AppCompatActivity implements WebViewClientProvider {
    /**
     * screenType and categoryType are tag values that loadBanner compares against; they are
     * public, static and not final, so reassigning one changes what every caller's type must
     * match.
     */
    public static int screenType = 100;
    public static int categoryType = 200;
    private KeyValueListener listener;
    /**
     * One client per activity, handed to each banner view via getWebViewClient.
     */
    DeepLinkWebViewClient webViewClient = new DeepLinkWebViewClient(this);
    /**
     * Static and replaced on every onStart, so it refers to the most recently started activity;
     * PaymentResultCallback reads it directly.
     */
    protected static MessageHelper dialogHelper;
    protected static Toast offlineNotice;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onStart() {
        super.onStart();
        FontUtils.applyTypeface((ViewGroup) getWindow().getDecorView(), FontUtils.getTypeface(this));
        dialogHelper = new MessageHelper(this);
        offlineNotice = Toast.makeText(getApplicationContext(), R.string.error_connection, Toast.LENGTH_SHORT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    public void setListener(KeyValueListener listener) {
        this.listener = listener;
    }


    @Override
    public WebViewClient getWebViewClient() {
        return webViewClient;
    }


    public void loadBanner(WebView bannerView, int type, String bannerId) {

        if (NetworkUtil.isConnected(this)) {
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("X-DMAGS-TOKEN", SessionManager.getInstance().getAuthToken());
            WebSettings webSettings = bannerView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            bannerView.setVisibility(View.VISIBLE);
            // A type matching neither tag loads nothing, but the view is still made visible and
            // given the client.
            if (type == screenType) {
                bannerView.loadUrl(ServiceFactory.baseUrl + "banner/view/bottom/screen/" + bannerId, headers);
            } else if (type == categoryType) {
                bannerView.loadUrl(ServiceFactory.baseUrl + "banner/view/bottom/category/" + bannerId, headers);
            }
            bannerView.setWebViewClient(getWebViewClient());
        } else {
            // When offline, the banner is hidden rather than left blank or stale.
            bannerView.setVisibility(View.GONE);
        }
    }


}
