/*
 * Hosts the reader in an AppCompat activity. Lifecycle, menu and back-key events are forwarded to
 * a PSPDFKitActivityImpl created in onCreate, and the activity answers that object's
 * ActivityListener callbacks by showing, hiding and titling the support action bar. The static
 * showDocument and showDocuments methods build a launch intent with the extra keys that
 * PSPDFKitActivityImpl.initialize reads, and start either this class or a configured subclass of
 * it. The impl is registered on the default EventBus only between onResume and onPause, so it
 * receives ResetEvents only while the activity is resumed.
 */
package com.pspdfkit.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.pspdfkit.configuration.activity.PSPDFKitActivityConfiguration;
import com.pspdfkit.document.DataProvider;
import com.pspdfkit.document.PSPDFDocument;
import com.pspdfkit.exceptions.PSPDFKitException;
import de.greenrobot.event.EventBus;
import com.pspdfkit.framework.model.FileDocumentModel;
import com.pspdfkit.listeners.ActivityListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PSPDFKitAppCompatActivity extends AppCompatActivity implements ActivityListener {
    /**
     * Null until onCreate, and every forwarding method assumes it is set.
     */
    protected PSPDFKitActivityImpl activityImpl;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.activityImpl.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return this.activityImpl.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the impl is never registered twice.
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
        // Runs after super, so the active panel is stored in the same bundle that initialize later
        // receives.
        this.activityImpl.saveState(bundle);
    }

    @Override
    public void onBackPressed() {
        // The default back action runs only when the impl reports that no panel was open to close.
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
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            if (visible) {
                supportActionBar.show();
            } else {
                supportActionBar.hide();
            }
        }
    }

    @Override
    public void onSetActivityTitle(PSPDFKitActivityConfiguration configuration, PSPDFDocument document) {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            if (configuration.getActivityTitle() != null) {
                supportActionBar.setTitle(configuration.getActivityTitle());
            } else if (document != null && (document.getInternal() instanceof FileDocumentModel)) {
                FileDocumentModel fileDocumentModel = (FileDocumentModel) document.getInternal();
                if (fileDocumentModel.metadata.getTitle() != null) {
                    supportActionBar.setTitle(fileDocumentModel.metadata.getTitle());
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

    @Override
    protected void onCreate(Bundle bundle) {
        // Window features are requested before super.onCreate, and so before initialize calls
        // setContentView, since features cannot be requested once content is set.
        supportRequestWindowFeature(9);
        supportRequestWindowFeature(10);
        super.onCreate(bundle);
        // Created after super.onCreate, so the fragment manager has already restored any saved
        // fragment for initialize to find by its tag.
        this.activityImpl = new PSPDFKitActivityImpl(this);
        this.activityImpl.initialize(bundle);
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

    public static void showDocument(Context context, Uri uri, PSPDFKitActivityConfiguration configuration) {
        showDocument(context, uri, null, configuration);
    }

    public static void showDocument(Context context, Uri uri, String password, PSPDFKitActivityConfiguration configuration) {
        // A single password is wrapped in a one-element list, and no password gives a null list.
        showDocuments(context, Collections.singletonList(uri), password != null ? Collections.singletonList(password) : null, configuration);
    }

    public static void showDocument(Context context, DataProvider dataProvider, String password, PSPDFKitActivityConfiguration configuration) {
        // The provider must be Parcelable to travel in the intent extras; otherwise a
        // PSPDFKitException is thrown before anything starts.
        if (!(dataProvider instanceof Parcelable)) {
            throw new PSPDFKitException("CustomPdfSource MUST be Parcelable when used with Activity!");
        }
        Intent intent = new Intent(context, resolveActivityClass(configuration.getActivityClass()));
        intent.putExtra(PSPDFKitActivityImpl.PARAM_SOURCE, (Parcelable) dataProvider);
        ArrayList<String> arrayList = null;
        if (password != null) {
            arrayList = new ArrayList<>();
            arrayList.add(password);
        }
        intent.putExtra(PSPDFKitActivityImpl.PARAM_CONFIGURATION, configuration);
        intent.putStringArrayListExtra(PSPDFKitActivityImpl.PARAM_PASSWORDS, arrayList);
        // The configuration's extras are added last, so a key equal to one of the reader's keys
        // would replace that value.
        if (configuration.getActivityExtras() != null) {
            intent.putExtras(configuration.getActivityExtras());
        }
        context.startActivity(intent);
    }

    public static void showDocuments(Context context, List<Uri> list, PSPDFKitActivityConfiguration configuration) {
        showDocuments(context, list, null, configuration);
    }

    public static void showDocuments(Context context, List<Uri> list, List<String> passwords, PSPDFKitActivityConfiguration configuration) {
        Intent intent = new Intent(context, resolveActivityClass(configuration.getActivityClass()));
        // An intent extra needs an ArrayList, so any other list type is copied into one.
        ArrayList arrayList = list instanceof ArrayList ? (ArrayList) list : new ArrayList(list);
        if (passwords != null) {
            intent.putStringArrayListExtra(PSPDFKitActivityImpl.PARAM_PASSWORDS, passwords instanceof ArrayList ? (ArrayList) passwords : new ArrayList<>(passwords));
        }
        intent.putParcelableArrayListExtra(PSPDFKitActivityImpl.PARAM_DOCUMENT_PATHS, arrayList);
        intent.putExtra(PSPDFKitActivityImpl.PARAM_CONFIGURATION, configuration);
        if (configuration.getActivityExtras() != null) {
            intent.putExtras(configuration.getActivityExtras());
        }
        context.startActivity(intent);
    }

    /**
     * A null name gives PSPDFKitAppCompatActivity. Otherwise the name must load and the class must
     * extend it, or an IllegalArgumentException is thrown, logged first when the class does not
     * exist.
     */
    private static Class resolveActivityClass(String className) {
        Class cls = PSPDFKitAppCompatActivity.class;
        if (className != null) {
            try {
                Class<PSPDFKitAppCompatActivity> baseClass = PSPDFKitAppCompatActivity.class;
                Class<?> customClass = Class.forName(className);
                if (!baseClass.isAssignableFrom(customClass)) {
                    throw new IllegalArgumentException("Custom activity class must extend PSPDFKitAppCompatActivity to be used with this method call!");
                }
                cls = customClass;
            } catch (ClassNotFoundException e) {
                Log.e("PSPDFKit", "Class " + className + " does not exist, so cannot use it as a custom activity!");
                throw new IllegalArgumentException("Invalid activity class " + className);
            }
        }
        return cls;
    }
}
