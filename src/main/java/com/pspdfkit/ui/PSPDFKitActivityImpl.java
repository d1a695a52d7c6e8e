/*
 * Runs the reading screen inside a host FragmentActivity: it reads the launch intent, creates or
 * restores the document fragment and its companion views, and keeps three mutually exclusive
 * panels (thumbnail grid, search, outline) in step with their action bar icons. The shared state
 * is activeMenuOption, where 0 means no panel, 1 the grid, 2 search and 3 the outline. Each toggle
 * method hides the other two panels, flips its own, sets this value and repaints the icons.
 * initialize must run first, because configuration, views and fragment stay null until it does.
 * The fragment reports document events back through the DocumentListener methods, and a tap on
 * empty page area toggles the chrome (action bar, thumbnail bar, page-number overlay) or, in
 * immersive mode, the system bars.
 */
package com.pspdfkit.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.pspdfkit.R;
import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.configuration.activity.PSPDFKitActivityConfiguration;
import com.pspdfkit.configuration.theming.ActionBarIconsThemeConfiguration;
import com.pspdfkit.configuration.theming.ActionBarIconsThemeConfiguration$Builder;
import com.pspdfkit.configuration.theming.DocumentThemeConfiguration;
import com.pspdfkit.configuration.theming.DocumentThemeConfiguration$Builder;
import com.pspdfkit.document.DataProvider;
import com.pspdfkit.document.PSPDFDocument;
import com.pspdfkit.framework.events.ResetEvent;
import com.pspdfkit.listeners.ActivityListener;
import com.pspdfkit.listeners.DefaultTextSelectionListener;
import com.pspdfkit.listeners.DocumentListener;
import com.pspdfkit.listeners.OnVisibilityChangedListener;

import java.util.ArrayList;

public class PSPDFKitActivityImpl implements OnVisibilityChangedListener, View.OnSystemUiVisibilityChangeListener, DocumentListener {
    /**
     * Saved-state key under which saveState stores activeMenuOption, so that initialize can reopen
     * the same panel after the activity is recreated.
     */
    public static final String PARAM_ACTIVE_MENU_ITEM = "PSPDFKit.ActiveMenuOption";
    public static final String PARAM_CONFIGURATION = "PSPDFKit.Configuration";
    public static final String PARAM_DOCUMENT_PATHS = "PSPDFKit.Document";
    /**
     * Intent extra holding a string list of passwords. With a document path list the whole list
     * goes to the fragment; with a data source only its first entry is used.
     */
    public static final String PARAM_PASSWORDS = "PSPDFKit.P";
    /**
     * Intent extra holding a Parcelable DataProvider. initialize accepts either this or the path
     * list, and uses the path list when both are present.
     */
    public static final String PARAM_SOURCE = "PSPDFKit.Source";
    private ActionBarIconsThemeConfiguration actionBarIconsTheme;
    private PSPDFDocument document;
    private DocumentThemeConfiguration documentTheme;
    /**
     * Package-visible so the hosting activity can read the current page. It is either created in
     * initialize or found there by its tag after recreation.
     */
    PSPDFKitFragment fragment;
    /**
     * The three menu items stay null until onCreateOptionsMenu adds them, and updateMenuIcons
     * skips any that are still null.
     */
    private MenuItem outlineMenuItem;
    private MenuItem pageGridMenuItem;
    private MenuItem searchMenuItem;
    /**
     * Read from the intent in initialize. Almost every method dereferences it, so none of them may
     * run before initialize.
     */
    private PSPDFKitActivityConfiguration configuration = null;
    /**
     * 0 means no panel, 1 the thumbnail grid, 2 search and 3 the outline. The same numbers serve
     * as menu item ids and as the saved-state value.
     */
    int activeMenuOption = 0;
    private boolean chromeVisible = true;
    /**
     * Cleared while the inline search view is open, so onCreateOptionsMenu builds an empty menu
     * during that time.
     */
    private boolean optionsMenuEnabled = true;
    private final FragmentActivity activity;
    private final ActivityListener listener;
    /**
     * Loaded once in initialize from the icon theme. updateMenuIcons swaps the plain and activated
     * variants on the menu items and tints them.
     */
    private Drawable outlineIcon;
    private Drawable outlineIconActivated;
    private Drawable searchIcon;
    private Drawable searchIconActivated;
    private Drawable thumbnailGridIcon;
    private Drawable thumbnailGridIconActivated;
    PSPDFKitViews views;

    /**
     * Throws at once if the activity does not implement ActivityListener, because every chrome,
     * title and load callback goes through that cast.
     */
    public PSPDFKitActivityImpl(FragmentActivity fragmentActivity) {
        this.activity = fragmentActivity;
        if (!(fragmentActivity instanceof ActivityListener)) {
            throw new IllegalArgumentException("Activity passed to implementation must implement PSPDFKitActivityListener callback.");
        }
        this.listener = (ActivityListener) fragmentActivity;
    }

    /**
     * Closes the grid and outline, then opens or closes whichever search view the configuration
     * selects. The inline variant also switches the options menu off while it is open and back on
     * when it closes; the modular variant leaves the menu as it is.
     */
    final void toggleSearch() {
        boolean inlineSearch = true;
        this.views.getThumbnailGridView().hide();
        this.views.getOutlineView().hide();
        if (this.configuration.getSearchType() != PSPDFKitActivityConfiguration.SEARCH_INLINE) {
            inlineSearch = false;
        }
        if (inlineSearch) {
            if (this.views.getSearchViewInline().isShown()) {
                this.views.getSearchViewInline().hide();
                // Invalidating makes the menu rebuild with its items again, now that
                // optionsMenuEnabled is set.
                this.optionsMenuEnabled = true;
                this.activity.invalidateOptionsMenu();
                this.activeMenuOption = 0;
            } else {
                this.views.getSearchViewInline().show();
                // The next menu pass returns an empty menu for as long as the inline search stays
                // open.
                disableSearchMenu();
                this.activeMenuOption = 2;
            }
        } else if (this.views.getSearchViewModular().isShown()) {
            this.views.getSearchViewModular().hide();
            this.activeMenuOption = 0;
        } else {
            this.views.getSearchViewModular().show();
            this.activeMenuOption = 2;
        }
        updateMenuIcons();
    }

    /**
     * Same pattern as the grid toggle, with state 3. It hides the configured search view through
     * hideSearchView rather than toggling it.
     */
    private void toggleOutline() {
        this.views.getThumbnailGridView().hide();
        hideSearchView();
        if (this.views.getOutlineView().isShown()) {
            this.views.getOutlineView().hide();
            this.activeMenuOption = 0;
        } else {
            this.views.getOutlineView().show();
            this.activeMenuOption = 3;
        }
        updateMenuIcons();
    }

    /**
     * Package-visible because the grid's item click listener calls it to close the grid after a
     * page is picked.
     */
    final void toggleThumbnailGrid() {
        hideSearchView();
        this.views.getOutlineView().hide();
        if (this.views.getThumbnailGridView().isShown()) {
            this.views.getThumbnailGridView().hide();
            this.activeMenuOption = 0;
        } else {
            this.views.getThumbnailGridView().show();
            this.activeMenuOption = 1;
        }
        updateMenuIcons();
    }

    /**
     * Only the view matching the configured search type is hidden; the other variant is never
     * touched here.
     */
    private void hideSearchView() {
        if (this.configuration.getSearchType() == PSPDFKitActivityConfiguration.SEARCH_INLINE) {
            this.views.getSearchViewInline().hide();
        } else {
            this.views.getSearchViewModular().hide();
        }
    }

    /**
     * Gives each existing menu item its activated icon when its panel is the active one, and its
     * plain icon otherwise. The icon is tinted with the theme's matching color using SRC_ATOP,
     * which recolors the opaque pixels and keeps the drawable's alpha. For example, with
     * activeMenuOption 2 the search item gets the activated color while the outline and grid items
     * get the plain one.
     */
    private void updateMenuIcons() {
        PorterDuff.Mode mode = PorterDuff.Mode.SRC_ATOP;
        int iconsColor = this.actionBarIconsTheme.getIconsColor();
        int iconsColorActivated = this.actionBarIconsTheme.getIconsColorActivated();
        if (this.outlineMenuItem != null) {
            if (this.activeMenuOption == 3) {
                this.outlineIconActivated.setColorFilter(iconsColorActivated, mode);
                this.outlineMenuItem.setIcon(this.outlineIconActivated);
            } else if (this.outlineIcon != null) {
                this.outlineIcon.setColorFilter(iconsColor, mode);
                this.outlineMenuItem.setIcon(this.outlineIcon);
            }
        }
        if (this.searchMenuItem != null) {
            if (this.activeMenuOption == 2) {
                this.searchIconActivated.setColorFilter(iconsColorActivated, mode);
                this.searchMenuItem.setIcon(this.searchIconActivated);
            } else {
                this.searchIcon.setColorFilter(iconsColor, mode);
                this.searchMenuItem.setIcon(this.searchIcon);
            }
        }
        if (this.pageGridMenuItem != null) {
            if (this.activeMenuOption == 1) {
                this.thumbnailGridIconActivated.setColorFilter(iconsColorActivated, mode);
                this.pageGridMenuItem.setIcon(this.thumbnailGridIconActivated);
                return;
            }
            this.thumbnailGridIcon.setColorFilter(iconsColor, mode);
            this.pageGridMenuItem.setIcon(this.thumbnailGridIcon);
        }
    }

    @SuppressLint({"InlinedApi"})
    private void toggleChrome() {
        if (this.activeMenuOption == 0) {
            if (this.configuration.isImmersiveMode()) {
                // Hide the system bars while the chrome is visible, otherwise show them again
                int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN : 0;
                if (this.chromeVisible) {
                    // Below API 16, hiding uses the navigation flag alone, and showing falls back
                    // to 0, which clears every flag.
                    flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // The layout flags are kept while hiding, so the content stays laid out as
                        // if the bars were absent and does not jump when they go.
                        flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
                    }
                    // On API 19 and up, IMMERSIVE keeps the bars hidden through user interaction
                    // until the user swipes them back in from an edge.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        flags |= View.SYSTEM_UI_FLAG_IMMERSIVE;
                    }
                }
                this.activity.getWindow().getDecorView().setSystemUiVisibility(flags);
                return;
            } else if (this.chromeVisible) {
                hideChrome();
                return;
            } else {
                showChrome();
                return;
            }
        }
        hideKeyboard();
    }

    /**
     * Does nothing when no view has focus, since the window token comes from the focused view.
     */
    private void hideKeyboard() {
        if (this.activity.getCurrentFocus() != null) {
            ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void hideChrome() {
        hideKeyboard();
        // Skipped entirely while the inline search view is shown, so tapping the page cannot hide
        // the chrome during inline search.
        if (this.views.getSearchViewInline() == null || !this.views.getSearchViewInline().isShown()) {
            this.chromeVisible = false;
            this.listener.onToggleActionbarVisibility(false);
            if (this.configuration.isThumbnailBarEnabled()) {
                // Slides the thumbnail bar down by its own height, for example from translationY 0
                // to 120 for a 120-pixel bar. The page-number overlay moves by that same height,
                // so the two stay aligned.
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this.views.getThumbnailBarView(), "translationY", 0.0f, this.views.getThumbnailBarView().getHeight());
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(objectAnimator, ObjectAnimator.ofFloat(this.views.getPageNumberOverlayView(), "translationY", 0.0f, this.views.getThumbnailBarView().getHeight()));
                animatorSet.start();
            }
        }
    }

    private void showChrome() {
        this.chromeVisible = true;
        this.listener.onToggleActionbarVisibility(true);
        if (this.configuration.isThumbnailBarEnabled()) {
            // Animates from each view's current translation rather than from a fixed value, so a
            // reveal started midway through a hide continues from where the views are.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this.views.getThumbnailBarView(), "translationY", this.views.getThumbnailBarView().getTranslationY(), 0.0f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(objectAnimator, ObjectAnimator.ofFloat(this.views.getPageNumberOverlayView(), "translationY", this.views.getPageNumberOverlayView().getTranslationY(), 0.0f));
            animatorSet.start();
        }
    }

    private void disableSearchMenu() {
        this.optionsMenuEnabled = false;
        this.activity.invalidateOptionsMenu();
    }

    protected final void setPage(int page) {
        this.fragment.setPage(page);
    }

    /**
     * Call once from the activity's onCreate with its saved state. A null bundle means a fresh
     * start: a new fragment is created, added and sent to the configured page. A non-null bundle
     * reuses the fragment the fragment manager restored under the same tag and reopens the saved
     * panel.
     */
    protected final void initialize(Bundle bundle) {
        Bundle extras = this.activity.getIntent().getExtras();
        // Needs the configuration plus at least one of the document path list or the data source;
        // anything less throws.
        if (extras == null || (!(extras.containsKey(PARAM_DOCUMENT_PATHS) || extras.containsKey(PARAM_SOURCE)) || !extras.containsKey(PARAM_CONFIGURATION))) {
            throw new IllegalArgumentException("PSPDFKitActivity was not initialized with proper arguments!");
        }
        this.configuration = (PSPDFKitActivityConfiguration) extras.getParcelable(PARAM_CONFIGURATION);
        if (this.configuration.isImmersiveMode()) {
            this.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        this.activity.setContentView(R.layout.pspdf__pdf_activity);
        this.actionBarIconsTheme = this.configuration.getActionBarIconsThemeConfiguration();
        // When the configuration carries no theme, a default is built from the activity. The same
        // applies to the document theme below.
        if (this.actionBarIconsTheme == null) {
            this.actionBarIconsTheme = new ActionBarIconsThemeConfiguration$Builder(this.activity).build();
        }
        this.documentTheme = this.configuration.getDocumentThemeConfiguration();
        if (this.documentTheme == null) {
            this.documentTheme = new DocumentThemeConfiguration$Builder(this.activity).build();
        }
        Resources resources = this.activity.getResources();
        // Fetched once here, so the later tinting in updateMenuIcons always works on the same
        // drawable instances.
        this.thumbnailGridIcon = resources.getDrawable(this.actionBarIconsTheme.getThumbnailGridIcon());
        this.thumbnailGridIconActivated = resources.getDrawable(this.actionBarIconsTheme.getThumbnailGridIconActivated());
        this.outlineIcon = resources.getDrawable(this.actionBarIconsTheme.getOutlineIcon());
        this.outlineIconActivated = resources.getDrawable(this.actionBarIconsTheme.getOutlineIconActivated());
        this.searchIcon = resources.getDrawable(this.actionBarIconsTheme.getSearchIcon());
        this.searchIconActivated = resources.getDrawable(this.actionBarIconsTheme.getSearchIconActivated());
        if (this.configuration.isImmersiveMode()) {
            // The visibility listener is registered only on API 16 and up, so below that
            // onSystemUiVisibilityChange is never called.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                this.activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                this.activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(this);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                this.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }
        if (bundle == null) {
            ArrayList parcelableArrayList = extras.getParcelableArrayList(PARAM_DOCUMENT_PATHS);
            ArrayList<String> stringArrayList = extras.getStringArrayList(PARAM_PASSWORDS);
            DataProvider dataProvider = (DataProvider) extras.getParcelable(PARAM_SOURCE);
            if (parcelableArrayList != null) {
                this.fragment = PSPDFKitFragment.newInstance(parcelableArrayList, stringArrayList, this.configuration.getConfiguration());
            } else {
                String password = null;
                // An empty password list is treated like a missing one and gives a null password.
                if (stringArrayList != null && stringArrayList.size() > 0) {
                    password = stringArrayList.get(0);
                }
                this.fragment = PSPDFKitFragment.newInstance(dataProvider, password, this.configuration.getConfiguration());
            }
            // The tag must match the lookup in the else branch, or a restored activity would find
            // no fragment.
            this.activity.getSupportFragmentManager().beginTransaction().replace(R.id.pspdf__activity_fragment_container, this.fragment, "PSPDFKit.Fragment").commit();
        } else {
            this.fragment = (PSPDFKitFragment) this.activity.getSupportFragmentManager().findFragmentByTag("PSPDFKit.Fragment");
        }
        this.views = new PSPDFKitViews(this.activity, this.fragment, this.configuration);
        // The title is set first with no document; onDocumentLoaded sets it again once the
        // document is loaded.
        this.listener.onSetActivityTitle(this.configuration, null);
        if (bundle != null) {
            // Runs after views is created, because the toggles use it. A saved 0 or a missing key
            // opens nothing, since getInt defaults to 0.
            switch (bundle.getInt(PARAM_ACTIVE_MENU_ITEM)) {
                case 1:
                    toggleThumbnailGrid();
                    break;
                case 2:
                    toggleSearch();
                    break;
                case 3:
                    toggleOutline();
                    break;
            }
        }
        // A tapped grid cell's position is used as the page index, and the grid closes if it is
        // the open panel.
        this.views.getThumbnailGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                PSPDFKitActivityImpl.this.fragment.setPage(position);
                if (PSPDFKitActivityImpl.this.activeMenuOption == 1) {
                    PSPDFKitActivityImpl.this.toggleThumbnailGrid();
                }
            }
        });
        this.fragment.setDocumentListener(this);
        this.fragment.setTextSelectionListener(new DefaultTextSelectionListener(this.activity, this.fragment, this.actionBarIconsTheme.getIconsColor()));
        this.fragment.setBackgroundColor(this.documentTheme.getBackgroundColor());
        // Only on a fresh start, so a restored fragment keeps the page it was on.
        if (bundle == null) {
            this.fragment.setPage(this.configuration.page());
        }
    }

    protected final void saveState(Bundle bundle) {
        bundle.putInt(PARAM_ACTIVE_MENU_ITEM, this.activeMenuOption);
    }

    public PSPDFKitViews getViews() {
        return this.views;
    }

    /**
     * Returns true when the host should run its default back action. With a panel open it closes
     * that panel instead and returns false.
     */
    public boolean onBackPressed() {
        switch (this.activeMenuOption) {
            case 1:
                toggleThumbnailGrid();
                return false;
            case 2:
                toggleSearch();
                return false;
            case 3:
                toggleOutline();
                return false;
            default:
                return true;
        }
    }

    @SuppressLint({"AlwaysShowAction"})
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean hasItems = false;
        menu.clear();
        if (this.optionsMenuEnabled) {
            if (this.configuration.isOutlineEnabled()) {
                this.outlineMenuItem = menu.add(0, 3, 0, this.activity.getString(R.string.pspdf__activity_menu_outline));
                // The outline counts as empty only once a document is loaded and has no entries.
                // Before loading, the item stays enabled at full opacity; an empty outline gives
                // alpha 128, half opacity, and a disabled item.
                boolean noOutline = this.document != null && this.document.getInternal().getOutline().size() == 0;
                if (this.outlineIcon != null) {
                    this.outlineIcon.setAlpha(noOutline ? 128 : 255);
                }
                if (this.outlineMenuItem != null) {
                    if (noOutline) {
                        this.outlineMenuItem.setTitle(R.string.pspdf__activity_menu_no_outline);
                    }
                    this.outlineMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    this.outlineMenuItem.setEnabled(!noOutline);
                }
                hasItems = true;
            }
            if (this.configuration.isSearchEnabled()) {
                hasItems = true;
                this.searchMenuItem = menu.add(0, 2, 0, this.activity.getString(R.string.pspdf__activity_menu_search));
                if (this.searchIcon != null) {
                    // Search and the grid are dimmed and disabled until onDocumentLoaded stores a
                    // document.
                    this.searchIcon.setAlpha(this.document == null ? 128 : 255);
                }
                if (this.searchMenuItem != null) {
                    this.searchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    this.searchMenuItem.setEnabled(this.document != null);
                }
            }
            if (this.configuration.isThumbnailGridEnabled()) {
                hasItems = true;
                this.pageGridMenuItem = menu.add(0, 1, 0, this.activity.getString(R.string.pspdf__activity_menu_pagegrid));
                if (this.thumbnailGridIcon != null) {
                    this.thumbnailGridIcon.setAlpha(this.document == null ? 128 : 255);
                }
                if (this.pageGridMenuItem != null) {
                    this.pageGridMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    this.pageGridMenuItem.setEnabled(this.document != null);
                }
            }
            // If the inline search is open when the menu is rebuilt, the menu is switched off and
            // invalidated again, so the next pass returns an empty menu.
            if (this.configuration.getSearchType() == PSPDFKitActivityConfiguration.SEARCH_INLINE && this.views.getSearchViewInline().isShown()) {
                disableSearchMenu();
            }
            // Runs after the items are added, so each new item gets the icon that matches the
            // current panel.
            updateMenuIcons();
            return hasItems;
        }
        return false;
    }

    public void onDestroy() {
    }

    @Override // com.pspdfkit.listeners.DocumentListener
    public void onDocumentLoadFailed(Throwable throwable) {
        this.listener.onDocumentLoadFailed(throwable);
    }

    @Override // com.pspdfkit.listeners.DocumentListener
    public void onDocumentLoaded(PSPDFDocument document) {
        this.document = document;
        this.listener.onDocumentLoaded(document);
        this.listener.onSetActivityTitle(this.configuration, document);
        this.views.getThumbnailBarView().setDocument(document, this.configuration.getConfiguration());
        this.views.getThumbnailGridView().setDocument(document, this.configuration.getConfiguration());
        if (this.views.getSearchViewInline() != null) {
            this.views.getSearchViewInline().setDocument(document);
        }
        if (this.views.getSearchViewModular() != null) {
            this.views.getSearchViewModular().setDocument(document);
        }
        this.views.getOutlineView().setDocument(document);
        this.views.getOutlineView().setOnVisibilityChangedListener(this);
        if (this.views.getSearchViewModular() != null) {
            this.views.getSearchViewModular().setOnVisibilityChangedListener(this);
        }
        if (this.views.getSearchViewInline() != null) {
            this.views.getSearchViewInline().setOnVisibilityChangedListener(this);
        }
        this.activity.supportInvalidateOptionsMenu();
    }

    @SuppressLint({"InlinedApi"})
    public void onEventMainThread(ResetEvent resetEvent) {
        if (this.activeMenuOption == 0 && this.chromeVisible) {
            toggleChrome();
        }
    }

    @Override // com.pspdfkit.listeners.OnVisibilityChangedListener
    public void onHide(View view) {
        // Resets activeMenuOption to 0 and repaints the icons only if a panel was recorded as
        // open.
        if (this.activeMenuOption != 0) {
            this.activeMenuOption = 0;
            updateMenuIcons();
        }
        // The inline search turns the options menu off while it shows, so its hiding turns it back
        // on, however it was closed.
        if (view == this.views.getSearchViewInline()) {
            this.optionsMenuEnabled = true;
            this.activity.invalidateOptionsMenu();
        }
    }

    /**
     * Handles the three ids added in onCreateOptionsMenu and returns false for any other.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case 1:
                toggleThumbnailGrid();
                return true;
            case 2:
                if (this.configuration.getSearchType() != PSPDFKitActivityConfiguration.SEARCH_INLINE) {
                    toggleSearch();
                    return true;
                }
                // The inline search view is toggled after a short delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PSPDFKitActivityImpl.this.toggleSearch();
                    }
                }, 300L);
                return true;
            case 3:
                toggleOutline();
                return true;
            default:
                return false;
        }
    }

    @Override // com.pspdfkit.listeners.DocumentListener
    public void onPageChanged(PSPDFDocument document, int page) {
        if (this.configuration.isShowPageNumberOverlay()) {
            // The page index is zero-based: page = 0 in a 12-page document is shown as page 1 of 12.
            this.views.getPageNumberOverlayView().setText(this.activity.getString(R.string.pspdf_page_overlay, page + 1, document.getPageCount()));
            this.views.getPageNumberOverlayView().animate().cancel();
            this.views.getPageNumberOverlayView().animate().alpha(1.0f).setStartDelay(0L).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    PSPDFKitActivityImpl.this.views.getPageNumberOverlayView().animate().alpha(0.0f).setStartDelay(1500L).setListener(null);
                }
            });
        }
        this.views.getThumbnailBarView().setCurrentPage(page);
    }

    @Override // com.pspdfkit.listeners.DocumentListener
    public boolean onPageClick(PSPDFDocument document, int page, MotionEvent motionEvent, PointF pointF, Annotation annotation) {
        if (annotation == null) {
            toggleChrome();
            return true;
        }
        return false;
    }

    @Override // com.pspdfkit.listeners.OnVisibilityChangedListener
    public void onShow(View view) {
    }

    @Override // android.view.View.OnSystemUiVisibilityChangeListener
    public void onSystemUiVisibilityChange(int visibility) {
        // Navigation or status bar got hidden
        if ((visibility & (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN)) != 0) {
            hideChrome();
        } else {
            showChrome();
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
