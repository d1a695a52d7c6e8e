package com.melrelin.vdp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrelin.vdp.rest.model.Banner;
import com.melrelin.vdp.ui.StoreFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import backend.BackendServer;

/**
 * The start command (README, "Start"): the backend stand-in on this machine, the app from its launcher
 * under Robolectric with App as the Application, its own flow to the store screen, what that screen
 * shows and the tracked screens printed; then both stop. Not part of the test suite (run by name).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1200dp")
public class StartCommand {

    @Test
    public void start() throws Exception {
        BackendServer server = StandIn.start();
        try {
            System.out.println("Backend stand-in: " + server.getApiUrl());
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            System.out.println("Launcher: " + splash.getClass().getSimpleName());
            // Peeking leaves the intent on the queue, so the next line can still take it off with
            // getNextStartedActivity.
            StandIn.idleUntil("the launcher to open the store", () -> shadowOf(RuntimeEnvironment.getApplication())
                    .peekNextStartedActivity() != null);
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Building the store from the launcher's own intent carries over whatever extras the
            // launcher put on it.
            final StoreActivitiy store = Robolectric.buildActivity(StoreActivitiy.class, intent).setup().get();
            System.out.println("Started: " + intent.getComponent().getShortClassName() + " (launcher finished: "
                    + splash.isFinishing() + ")");
            StandIn.idleUntil("the store screen", () -> store.getSupportFragmentManager()
                    .findFragmentById(R.id.main_fragment) instanceof StoreFragment);
            final RecyclerView grid = (RecyclerView) store.findViewById(R.id.recyclerView);
            try {
                // The grid must also be non-empty, because coversLoaded returns true for a grid
                // with no children.
                StandIn.idleUntil("the covers", () -> grid.getChildCount() > 0 && StandIn.coversLoaded(grid));
            } catch (AssertionError e) {
                System.out.println("(covers still loading)");
            }
            printStore(store, grid);
            System.out.println("Tracked screens and events:");
            try {
                // A timeout here only means no hit has been logged yet. The list is read again
                // below, and an empty list prints a marker.
                StandIn.idleUntil("the hits", () -> !StandIn.sentHits().isEmpty());
            } catch (AssertionError e) {
                // none sent
            }
            List<Map<String, String>> hits = StandIn.sentHits();
            for (Map<String, String> hit : hits) {
                // In the logged parameters, t is the hit type and cd the screen name, so a line
                // reads like "screenview Help". A hit without one of them prints null in its
                // place.
                System.out.println("  " + hit.get("t") + " " + hit.get("cd"));
            }
            if (hits.isEmpty()) {
                System.out.println("  (none)");
            }
        } finally {
            // Stopping in finally clears Parse, the session and the image loader even when a wait
            // throws, so a later Robolectric run starts as a new process would.
            StandIn.stop(server);
            System.out.println("Stopped.");
        }
    }

    private static void printStore(StoreActivitiy store, RecyclerView grid) {
        System.out.println("Store screen (" + store.getClass().getSimpleName() + "):");
        System.out.println("  loading view: " + (store.findViewById(R.id.lnrLoading).getVisibility() == View.VISIBLE
                ? "shown" : "hidden"));
        ViewGroup menu = store.getSideMenu().getFrameLeftMenu();
        StringBuilder items = new StringBuilder();
        collectTexts(menu, items);
        System.out.println("  side menu:" + items);
        List<Banner> banners = store.getBannerData().getData().getBanners();
        ViewPager pager = (ViewPager) store.findViewById(R.id.sliderMagazine);
        System.out.println("  banners: " + banners.size() + ", showing page " + pager.getCurrentItem());
        // Only pages the pager has created are its children, so this can list fewer URLs than
        // there are banners. Each child must be a WebView for the cast to hold.
        for (int i = 0; i < pager.getChildCount(); i++) {
            System.out.println("    page: " + shadowOf((WebView) pager.getChildAt(i)).getLastLoadedUrl());
        }
        for (Banner banner : banners) {
            System.out.println("    banner " + banner.getId() + " " + banner.getActionType() + ", " + banner.getDelay() + " s");
        }
        // The adapter counts every issue, but the child count covers only cells laid out on the
        // screen the class's qualifiers set, so the two can differ.
        System.out.println("  issues: " + grid.getAdapter().getItemCount() + " (" + grid.getChildCount() + " cells laid out)");
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            Drawable cover = ((ImageView) cell.findViewById(R.id.imageJournal)).getDrawable();
            // A BitmapDrawable means the image loader has delivered the cover, and its bitmap size
            // is printed. Any other drawable, or null, prints as placeholder.
            System.out.println("    " + ((TextView) cell.findViewById(R.id.textJournalDate)).getText() + "  cover "
                    + (cover instanceof BitmapDrawable ? ((BitmapDrawable) cover).getBitmap().getWidth() + "x"
                    + ((BitmapDrawable) cover).getBitmap().getHeight() + " loaded" : "placeholder"));
        }
        WebView bottom = (WebView) store.findViewById(R.id.wvBottomBanner);
        System.out.println("  bottom banner: " + (bottom.getVisibility() == View.VISIBLE
                ? shadowOf(bottom).getLastLoadedUrl() : "hidden"));
    }

    /**
     * Walks the view tree depth-first in child order and appends each TextView's text in brackets.
     * Buttons count because they extend TextView, and views that are neither add nothing.
     */
    private static void collectTexts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(" [").append(((TextView) view).getText()).append("]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
