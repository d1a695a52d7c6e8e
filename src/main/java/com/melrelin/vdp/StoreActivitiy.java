/*
 * Main store screen. A fresh create shows a loading overlay and requests the publication's issues.
 * StoreIssuesCallback stores them here and in App and then requests the banner, and
 * StoreBannerCallback puts a StoreFragment into the main container and hides the overlay. The
 * issue list survives recreation through the saved-state bundle. Both callbacks are switched off
 * between onStop and onStart, so late responses do not touch a stopped screen.
 */
package com.melrelin.vdp;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.melrelin.vdp.auth.IssueListView;
import com.melrelin.vdp.network.NetworkUtil;
import com.melrelin.vdp.rest.model.Issue;
import com.melrelin.vdp.rest.model.IssuesRequest;
import com.melrelin.vdp.rest.model.RequestBanner;
import com.melrelin.vdp.rest.service.ApiCallback;
import com.melrelin.vdp.rest.service.DmagsService;
import com.melrelin.vdp.rest.service.ServiceFactory;
import com.melrelin.vdp.ui.WebviewFragment;
import com.melrelin.vdp.util.FontUtils;
import com.melrelin.vdp.util.MessageHelper;
import com.melrelin.vdp.util.Util;

import java.util.HashMap;

public class StoreActivitiy extends BaseActivity implements IssueListView {

    private boolean loaded = false;
    /**
     * Built and configured in initSideMenu; TitleClick, MenuClick and onBackPressed call its a and
     * b methods.
     */
    private com.e.a.a_2 sideMenu;
    MessageHelper errorHelper;
    LinearLayout loadingView;
    private WebView loadingWebView;
    IssuesRequest issuesRequest;
    Fragment currentFragment;
    RequestBanner banner;

    /**
     * Created when the activity is constructed, so the service and callbacks exist before onCreate
     * sends a request; the callbacks write back into this activity's package-private fields.
     */
    DmagsService dmagsService = ServiceFactory.createApi(DmagsService.class);
    ApiCallback<RequestBanner> bannerCallback = new StoreBannerCallback(this);
    ApiCallback<IssuesRequest> issuesCallback = new StoreIssuesCallback(this, this);



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        errorHelper = new MessageHelper(this);
        setContentView(R.layout.activity_main_phone);
        loadingView = (LinearLayout) findViewById(R.id.lnrLoading);
        loadingWebView = (WebView) findViewById(R.id.webviewLoading);
        loadingWebView.getSettings().setJavaScriptEnabled(true);
        // The overlay's own WebView loads a page bundled in the app's assets, with JavaScript
        // enabled.
        loadingWebView.loadUrl("file:///android_asset/html/loading.html");

        initSideMenu();
        // Only a fresh create fetches issues; on recreation the saved list is restored and no
        // request is sent.
        if (savedInstanceState == null) {
            loadIssues();
        } else {
            // Null if the list had not arrived before the state was saved.
            issuesRequest = savedInstanceState.getParcelable("model");
        }
        FontUtils.applyTypeface((ViewGroup) getWindow().getDecorView(), FontUtils.getTypeface(this));
        
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // May store null when no issue list has been received yet.
        savedInstanceState.putParcelable("model", issuesRequest);
        super.onSaveInstanceState(savedInstanceState);
    }

    @SuppressLint("InflateParams")
    private void initSideMenu() {
        // The activity is passed in, the inflated reside_right_menu layout is added to the frame
        // from getFrameLeftMenu, and setDirectionDisable(1) is called.
        sideMenu = new com.e.a.a_2(this);
        sideMenu.setBackgroundColor(getResources().getColor(R.color.residemenu_background));
        sideMenu.a(this);
        // Inflated with a null parent because the view is added to the frame right afterwards; the
        // InflateParams lint warning is suppressed for this.
        ViewGroup rightMenu = (ViewGroup) getLayoutInflater().inflate(R.layout.reside_right_menu, null);
        sideMenu.getFrameLeftMenu().addView(rightMenu);
        sideMenu.setDirectionDisable(1);
    }

    public void TitleClick(View view) {
        int id = view.getId();

        // Only the title_bar_left_menu id does anything; any other id falls through with no
        // effect.
        switch (id) {
            case R.id.title_bar_left_menu:
                sideMenu.a(0);
                break;


        }
    }

    private void loadIssues() {

        // Does nothing when the layout has no loading view.
        if (loadingView != null) {

            loadingView.setVisibility(View.VISIBLE);

            if (NetworkUtil.isConnected(this)) {
                // The overlay stays visible until one of the callbacks hides it.
                dmagsService.issue(getString(R.string.app_publicationid), issuesCallback);
            } else {
                // While offline, no request is sent and the overlay is hidden again right away.
                errorHelper.showConnectionError();
                loadingView.setVisibility(View.GONE);

            }

        }

    }

    /**
     * Each tap first calls sideMenu.a() and then dispatches on the tapped view's id. Web pages are
     * built from the service base URL, a pages/ path and the language resource, for example base +
     * "pages/help/" + language. Those pages also record a screen view on the app tracker.
     */
    public void MenuClick(View view) {
        sideMenu.a();
        String baseUrl = ServiceFactory.baseUrl;
        String lang = getResources().getString(R.string.language);
        Tracker tracker = App.getInstance().getTracker(TrackerId.APP_TRACKER);

        switch (view.getId()) {

            case R.id.lnrProfile:
                // Both the profile row and the user name open the login screen, and
                // onActivityResult turns its result into a toast.
                LoginPhoneActivity.start(this);
                break;

            case R.id.lnrHelp:
                showWebPage(baseUrl + "pages/help/" + lang);
                tracker.setScreenName("Help");
                tracker.send(new HitBuilders.ScreenViewBuilder().build());
                break;
            case R.id.lnrLibrary:
                LibraryPhoneActivity.start(this);
                break;
            case R.id.lnrAbout:
                showWebPage(baseUrl + "pages/about/" + lang);
                tracker.setScreenName("About");
                tracker.send(new HitBuilders.ScreenViewBuilder().build());
                break;
            case R.id.lnrPrivacy:
                showWebPage(baseUrl + "pages/privacy/" + lang);
                tracker.setScreenName("Privacy");
                tracker.send(new HitBuilders.ScreenViewBuilder().build());
                break;
            case R.id.lnrMagazine:
                // Reloads from the start, replacing issuesRequest and then the fragment once both
                // responses arrive.
                loadIssues();
                break;
            case R.id.lnrSupport:
                sendSupportEmail();
                break;
            case R.id.txtUser:
                LoginPhoneActivity.start(this);
                break;


        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Turns back on the callbacks that onStop disabled, so responses after a restart update
        // the screen again.
        issuesCallback.setHandled(false);
        bannerCallback.setHandled(false);
        // Only StoreBannerCallback sets currentFragment, so before the first banner response there
        // is nothing to attach.
        if (null != currentFragment)
            getSupportFragmentManager().beginTransaction().attach(currentFragment).commit();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // While stopped, the callbacks' getHandled checks drop responses, so a late reply neither
        // commits a fragment nor changes views.
        issuesCallback.setHandled(true);
        bannerCallback.setHandled(true);
    }


    /**
     * Replaces whatever is in main_fragment and pushes the change onto the back stack, so
     * onBackPressed can pop back to the previous fragment.
     */
    private void showWebPage(String url) {

        WebviewFragment webViewFragment = WebviewFragment.newInstance(url);
        FragmentTransaction fragmentT = getSupportFragmentManager().beginTransaction();
        fragmentT.replace(R.id.main_fragment, webViewFragment);
        fragmentT.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentT.addToBackStack(null);
        fragmentT.commit();
    }

    protected void sendSupportEmail() {

        String subject = getString(R.string.email_subject);

        // Each device info entry is appended as " key:value" on its own line after three leading
        // newlines; HashMap iteration order is unspecified, so the line order varies.
        HashMap<String, String> deviceInfo = Util.getDeviceInfo(StoreActivitiy.this);

        String sysInfo = "\n\n\n";

        for (String key : deviceInfo.keySet())
            sysInfo += " " + key + ":" + deviceInfo.get(key) + "\n";

        final String[] TO = {"destek@publisher.example"};
        // The message/rfc822 type is set so the chooser offers mail apps.
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:"));

        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, sysInfo);
        emailIntent.setType("message/rfc822");

        try {
            // With a null title, createChooser uses the system's default chooser title.
            startActivity(Intent.createChooser(emailIntent, null));
        } catch (ActivityNotFoundException ex) {
            // If no activity can take the intent, the user sees a short toast instead of a crash.
            Toast.makeText(StoreActivitiy.this,
                    "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public com.e.a.a_2 getSideMenu() {
        return sideMenu;
    }

    @Override
    public IssuesRequest getRequest() {
        return issuesRequest;
    }

    @Override
    public RequestBanner getBannerData() {
        return banner;
    }

    @Override
    public void onItemClick(View v, int position, Issue item) {
        // Passes the whole list together with the tapped position rather than the single item.
        DescriptionActivity.start(this, issuesRequest, position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the login screen produce a toast: 101 picks login_success, -121 picks
        // logout_success, 222 picks update_success, and any other code shows nothing.
        if (requestCode == LoginPhoneActivity.REQUEST_CODE) {
            boolean show = true;
            String message = "";
            if (resultCode == 101) {
                message = getString(R.string.login_success);
            } else if (resultCode == -121) {
                message = getString(R.string.logout_success);
            } else if (resultCode == 222) {
                message = getString(R.string.update_success);
            } else {
                show = false;
            }
            if (show) {
                Toast toast = Toast.makeText(getApplicationContext(), message,
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Back first closes the sideMenu when its b() returns true, then pops pages pushed by
        // showWebPage, and only after that leaves the activity.
        if (sideMenu != null && sideMenu.b()) {

            sideMenu.a();

        } else {

            FragmentManager fm = getSupportFragmentManager();

            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStack();
            } else {
                super.onBackPressed();
            }
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
