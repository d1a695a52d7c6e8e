package com.melrelin.vdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.melrelin.vdp.custom.view.BannerViewPager;
import com.melrelin.vdp.rest.model.IssuesRequest;
import com.melrelin.vdp.rest.service.ServiceFactory;
import com.melrelin.vdp.ui.StoreFragment;
import com.melrelin.vdp.ui.WebviewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

/** Jobs 2-5 from the store screen: the grid, the banners, the side menu's pages, deep links, offline. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1200dp")
public class StoreTest {

    private BackendServer server;
    /**
     * Kept so the same activity can be paused and resumed, which restarts the slideshow.
     */
    private ActivityController<StoreActivitiy> controller;
    private StoreActivitiy store;
    private RecyclerView grid;

    @Before
    public void openStore() throws Exception {
        server = StandIn.start();
        controller = Robolectric.buildActivity(StoreActivitiy.class).setup();
        store = controller.get();
        StandIn.idleUntil("the store fragment", () -> current() instanceof StoreFragment);
        grid = (RecyclerView) store.findViewById(R.id.recyclerView);
        // Waiting for laid-out cells, not just the fragment, lets tests read or tap grid children
        // at once.
        StandIn.idleUntil("the grid", () -> grid.getChildCount() > 0);
    }

    @After
    public void stopStandIn() throws Exception {
        StandIn.stop(server);
    }

    private Fragment current() {
        return store.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    /**
     * Unlike a peek, this takes the request off the queue, so it returns null once none is left.
     * The launch deep link check relies on that.
     */
    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theStoreListsTheStandInsIssuesWithTheirCovers() throws Exception {
        IssuesRequest held = StandIn.issues(server);
        StandIn.idleUntil("the covers", () -> StandIn.coversLoaded(grid));
        // The child count covers only laid-out cells, so this equality needs the tall screen from
        // the class's qualifiers. Cell i is compared with issue i, so the grid must keep the
        // server's order.
        assertEquals(held.getData().size(), grid.getChildCount());
        for (int i = 0; i < held.getData().size(); i++) {
            assertEquals(held.getData().get(i).getPublishDate(),
                    ((TextView) grid.getChildAt(i).findViewById(R.id.textJournalDate)).getText().toString());
        }
    }

    @Test
    public void aBannerRotatesOnItsDelay() {
        BannerViewPager pager = (BannerViewPager) store.findViewById(R.id.sliderMagazine);
        assertEquals(3, pager.getAdapter().getCount());
        // a resume restarts the slideshow from the first banner; the stand-in's banners wait 5, 4 and 6 s
        controller.pause().resume();
        assertEquals(0, pager.getCurrentItem());
        // Traced from the resume: the first page shows until 5 s, so it is still there at 4.5 s
        // and gone at 5.5 s. The second waits 4 s and switches at 9 s (seen at 9.5 s); the third
        // waits 6 s and wraps to the first at 15 s (seen at 15.5 s).
        idleFor(4500);
        assertEquals(0, pager.getCurrentItem());
        idleFor(1000);
        assertEquals(1, pager.getCurrentItem());
        idleFor(4000);
        assertEquals(2, pager.getCurrentItem());
        idleFor(6000);
        assertEquals(0, pager.getCurrentItem());
    }

    /**
     * Advances the looper's clock and runs whatever falls due, so the banner delays pass without
     * real waiting.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aMenuItemShowsItsPageAndBackClosesTheMenuThenThePage() throws Exception {
        store.findViewById(R.id.title_bar_left_menu).performClick();
        assertTrue(store.getSideMenu().b());
        store.onBackPressed();
        assertFalse(store.getSideMenu().b());
        assertTrue(current() instanceof StoreFragment);

        store.getSideMenu().a(0);
        store.getSideMenu().getFrameLeftMenu().findViewById(R.id.lnrHelp).performClick();
        // Idling lets the fragment transaction the tap started commit before the current fragment
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(store.getSideMenu().b());
        assertTrue(current() instanceof WebviewFragment);
        WebView page = (WebView) current().getView().findViewById(R.id.webview);
        assertEquals(ServiceFactory.baseUrl + "pages/help/tr", shadowOf(page).getLastLoadedUrl());
        // Waited for on the looper rather than read once, since the hit may be logged on a later
        // turn.
        StandIn.idleUntil("the help page's screen view", () -> StandIn.sentHits().stream()
                .anyMatch(hit -> "Help".equals(hit.get("cd")) && "screenview".equals(hit.get("t"))));

        store.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current() instanceof StoreFragment);
    }

    @Test
    public void theSupportMailNamesTheAppsVersion() {
        store.getSideMenu().a(0);
        store.getSideMenu().getFrameLeftMenu().findViewById(R.id.lnrSupport).performClick();
        // The support item starts a chooser, and the mail itself is the intent wrapped in its
        // EXTRA_INTENT.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("App:com.melrelin.vdp 1.0 (1)"));
    }

    @Test
    public void eachDeepLinkKindLeadsWhereTheCodeSays() {
        WebView view = new WebView(store);
        String base = ServiceFactory.baseUrl;

        assertTrue(store.getWebViewClient().shouldOverrideUrlLoading(view, base + "issue/1002"));
        Intent intent = nextStarted();
        assertEquals(DescriptionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("position", -1));

        // Neither the reader app nor a store app: the reader's page in the web store.
        store.getWebViewClient().shouldOverrideUrlLoading(view, base + "issue/4711");
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=net.dmags"), nextStarted().getData());

        // Once an app answers the description action, the issue not held goes to it, with the
        // issue and publication ids as extras.
        install(new ComponentName("net.dmags", "net.dmags.DescriptionActivity"), "net.dmags.description.data",
                Intent.CATEGORY_DEFAULT);
        store.getWebViewClient().shouldOverrideUrlLoading(view, base + "issue/4711");
        intent = nextStarted();
        assertEquals("net.dmags.description.data", intent.getAction());
        assertEquals(4711, intent.getIntExtra("issue ID", -1));
        assertEquals(332, intent.getIntExtra("PUBLICATION ID", -1));

        store.getWebViewClient().shouldOverrideUrlLoading(view, base + "link?url=http://127.0.0.1/theatre");
        intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("http://127.0.0.1/theatre"), intent.getData());

        store.getWebViewClient().shouldOverrideUrlLoading(view, base + "store?market=org.example.reader");
        assertEquals(Uri.parse("market://details?id=org.example.reader"), nextStarted().getData());

        // With no launcher activity installed for the package nothing starts. After the install,
        // the same URL starts that component.
        store.getWebViewClient().shouldOverrideUrlLoading(view, base + "launch?uri=org.example.reader");
        assertNull(nextStarted());
        ComponentName reader = new ComponentName("org.example.reader", "org.example.reader.Main");
        install(reader, Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
        store.getWebViewClient().shouldOverrideUrlLoading(view, base + "launch?uri=org.example.reader");
        intent = nextStarted();
        assertEquals(reader, intent.getComponent());
        assertTrue(intent.hasCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** Another app's activity on the device, answering the action in the category. */
    private void install(ComponentName activity, String action, String category) {
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(category);
        shadowOf(store.getPackageManager()).addActivityIfNotPresent(activity);
        shadowOf(store.getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

    @Test
    public void offlineATappedIssueShowsTheNoticeInsteadOfTheDescription() {
        ConnectivityManager connectivity = (ConnectivityManager) store.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored for the second tap.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network is what the screen sees as no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        grid.getChildAt(2).performClick();
        assertNull(nextStarted());
        assertEquals(store.getString(R.string.error_connection), ShadowToast.getTextOfLatestToast());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // With the network back, the same cell at index 2 opens the description at position 2.
        grid.getChildAt(2).performClick();
        Intent intent = nextStarted();
        assertEquals(DescriptionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("position", -1));
    }
}
