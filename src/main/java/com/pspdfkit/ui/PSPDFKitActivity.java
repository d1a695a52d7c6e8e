/*
 * Runs the document viewer in a FragmentActivity with the framework action bar, handing its
 * lifecycle, menu, back and save-state callbacks to a PSPDFKitActivityImpl that onCreate builds
 * with this activity. The impl is registered on the default EventBus in onResume and unregistered
 * in onPause, so it gets bus events only while the activity is resumed. As ActivityListener the
 * activity shows or hides its action bar and sets its title, and it leaves the document load
 * callbacks empty. Page access and the views go through the impl, so they need onCreate to have
 * run first.
 */
package com.pspdfkit.ui;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.pspdfkit.configuration.activity.PSPDFKitActivityConfiguration;
import com.pspdfkit.document.PSPDFDocument;
import com.pspdfkit.framework.model.FileDocumentModel;
import com.pspdfkit.listeners.ActivityListener;

import de.greenrobot.event.EventBus;

/**
 * The viewer activity on the platform action bar, for hosts without AppCompat. Like
 * PSPDFKitAppCompatActivity it forwards lifecycle, menu and back events to PSPDFKitActivityImpl.
 */
public class PSPDFKitActivity extends FragmentActivity implements ActivityListener {
    protected PSPDFKitActivityImpl activityImpl;

    @Override
    protected void onCreate(Bundle bundle) {
        // Window features must be requested before any content is set, so both come before
        // super.onCreate and the impl's setup; the overlay flags let the action bar and action
        // modes lie over the page instead of shrinking it.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
        super.onCreate(bundle);
        this.activityImpl = new PSPDFKitActivityImpl(this);
        this.activityImpl.initialize(bundle);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.activityImpl.onWindowFocusChanged(hasFocus);
    }

    /**
     * The impl's menu builder runs on every prepare, so the menu is rebuilt each time it is shown;
     * a false return keeps the menu from showing.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return this.activityImpl.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this.activityImpl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this.activityImpl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.activityImpl.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        this.activityImpl.saveState(bundle);
    }

    @Override
    public void onBackPressed() {
        // The impl returns true when it has not used the press itself; only then does the default
        // handling, such as finishing, run.
        if (this.activityImpl.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return this.activityImpl.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onToggleActionbarVisibility(boolean visible) {
        // getActionBar is null when the window has no action bar, and then both callbacks do
        // nothing.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            if (visible) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
    }

    @Override
    public void onSetActivityTitle(PSPDFKitActivityConfiguration configuration, PSPDFDocument document) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // A configured title wins; otherwise a file-backed document's metadata title is used,
            // and with neither the current title stays.
            if (configuration.getActivityTitle() != null) {
                actionBar.setTitle(configuration.getActivityTitle());
            } else if (document != null && (document.getInternal() instanceof FileDocumentModel)) {
                FileDocumentModel fileDocumentModel = (FileDocumentModel) document.getInternal();
                if (fileDocumentModel.metadata.getTitle() != null) {
                    actionBar.setTitle(fileDocumentModel.metadata.getTitle());
                }
            }
        }
    }

    @Override
    public void onDocumentLoaded(PSPDFDocument document) {
    }

    @Override
    public void onDocumentLoadFailed(Throwable throwable) {
    }

    public PSPDFKitViews getPSPDFKitViews() {
        return this.activityImpl.getViews();
    }

    public int getPage() {
        return this.activityImpl.fragment.getPage();
    }

    public void setPage(int page) {
        this.activityImpl.setPage(page);
    }
}
