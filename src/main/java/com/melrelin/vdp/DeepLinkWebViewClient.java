/*
 * Intercepts every navigation in a banner WebView and turns it into an Android intent instead of
 * loading it in place. resolveIntent searches the URL for four markers and takes everything after
 * the first one that matches as its argument. shouldOverrideUrlLoading starts the resulting intent
 * when online and shows a connection error otherwise. An issue id is first looked up in the
 * app-wide issue list so the local description screen opens. If that fails, it falls back to
 * another app's custom action, that app's launcher, or its store page.
 */
package com.melrelin.vdp;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.crashlytics.android.Crashlytics;
import com.melrelin.vdp.network.NetworkUtil;
import com.melrelin.vdp.rest.model.Issue;
import com.melrelin.vdp.util.MessageHelper;
import com.melrelin.vdp.util.Util;

class DeepLinkWebViewClient extends WebViewClient {
    final BaseActivity activity;

    DeepLinkWebViewClient(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    // Maps banner links (issue/, link?url=, store?market=, launch?uri=) to the intent to start
    private Intent resolveIntent(String url) {
        // Stays null when no marker matches or the launch target has no launcher intent, so the
        // caller must check for null.
        Intent intent = null;
        // indexOf matches a marker anywhere in the URL, and all text after it becomes the
        // argument; for example "…/link?url=abc" yields "abc".
        int issueIndex = url.indexOf("issue/");
        int linkIndex = url.indexOf("link?url=");
        int appIndex = url.indexOf("store?market=");
        int launchIndex = url.indexOf("launch?uri=");

        // The checks run in a fixed order, so a URL containing both issue/ and link?url= is
        // treated as an issue.
        if (issueIndex != -1) {
            // For "…/issue/42" issueId is "42"; non-numeric text makes Integer.valueOf throw
            // NumberFormatException, which shouldOverrideUrlLoading catches.
            String issueId = url.substring(issueIndex + "issue/".length());
            intent = null;

            if (App.getInstance().getIssuesRequest() != null) {
                for (Issue issue : App.getInstance().getIssuesRequest().getData()) {
                    if (Integer.valueOf(issueId) == issue.getId()) {
                        Bundle bundle = new Bundle();
                        // The position is the issue's index in the same list passed as "issue", so
                        // the receiver can pick it out of that list.
                        bundle.putInt("position", App.getInstance().getIssuesRequest().getData().indexOf(issue));
                        intent = new Intent(activity, DescriptionActivity.class);
                        intent.putExtra("issue", App.getInstance().getIssuesRequest());
                        intent.putExtras(bundle);
                        break;
                    }
                }
            }

            // Reached when the list is not loaded or holds no issue with this id.
            if (intent == null) {
                // Prefers an activity that handles this custom action, passing the publication id
                // from resources, the issue id, a type value and the app name.
                if (Util.isIntentAvailable(activity, "net.dmags.description.data")) {
                    intent = new Intent("net.dmags.description.data");
                    Bundle bundle = new Bundle();
                    bundle.putInt("PUBLICATION ID",
                            Integer.valueOf(activity.getString(R.string.app_publicationid)));
                    bundle.putInt("issue ID", Integer.valueOf(issueId));
                    bundle.putInt("issue type", 10);
                    bundle.putString("net.dmags.intent.action.issue", activity.getString(R.string.app_name));
                    bundle.putBoolean("different app", true);
                    intent.putExtras(bundle);
                } else if (Util.isPackageInstalled(activity, "net.dmags")) {
                    PackageManager manager = activity.getPackageManager();
                    intent = manager.getLaunchIntentForPackage("net.dmags");
                } else {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                            + "net.dmags"));
                    // Without a store app the market link has no taker, so the web store opens it.
                    if (intent.resolveActivity(activity.getPackageManager()) == null) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "net.dmags"));
                    }
                }
            }
        } else if (linkIndex != -1) {
            String link = url.substring(linkIndex + "link?url=".length());
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));
        } else if (appIndex != -1) {
            String id = url.substring(appIndex + "store?market=".length());
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                    + id));

        } else if (launchIndex != -1) {
            // The text after the marker is treated as a package name.
            String packageName = url.substring(launchIndex + "launch?uri=".length());
            PackageManager manager = activity.getPackageManager();
            intent = null;
            try {
                intent = manager.getLaunchIntentForPackage(packageName);
                // A missing launcher intent is turned into NameNotFoundException so it is logged
                // the same way; intent stays null and nothing starts.
                if (intent == null) {
                    throw new PackageManager.NameNotFoundException();
                }
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
            } catch (PackageManager.NameNotFoundException e) {
                Crashlytics.logException(e);
            }
        }
        return intent;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // While offline, taps open nothing and show the connection error instead.
        if (NetworkUtil.isConnected(activity)) {

            try {
                Intent intent = resolveIntent(url);
                if (intent != null) {
                    activity.startActivity(intent);
                }
            } catch (Exception e) {
                // Any failure while resolving or starting is only printed, for example
                // ActivityNotFoundException or a bad issue id, so the tap quietly does nothing.
                e.printStackTrace();
            }
        } else {
            new MessageHelper(activity).showConnectionError();
        }

        // Always true, so the WebView never navigates by itself, and URLs matching no marker are
        // dropped.
        return true;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        // Applied at every page start: DOM storage on, zoom controls off, a software layer, and
        // the view made visible.
        view.getSettings().setDomStorageEnabled(true);
        view.getSettings().setBuiltInZoomControls(false);
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // While offline the visibility is left unchanged; only a finish while connected forces the
        // view visible.
        if (NetworkUtil.isConnected(activity))
            view.setVisibility(View.VISIBLE);
    }
}
