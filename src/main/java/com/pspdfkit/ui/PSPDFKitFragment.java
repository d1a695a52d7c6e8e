package com.pspdfkit.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pspdfkit.PSPDFKit;
import com.pspdfkit.R;
import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.actions.URIAction;
import com.pspdfkit.configuration.PSPDFKitConfiguration;
import com.pspdfkit.configuration.page.PageScrollDirection;
import com.pspdfkit.document.DataProvider;
import com.pspdfkit.document.PSPDFDocument;
import com.pspdfkit.exceptions.PSPDFKitInvalidLicenseException;
import com.pspdfkit.exceptions.PSPDFKitInvalidPasswordException;
import com.pspdfkit.framework.CacheHolder;
import com.pspdfkit.framework.bitmaps.BitmapCache;
import com.pspdfkit.framework.events.PageChangeEvent;
import de.greenrobot.event.EventBus;
import com.pspdfkit.framework.utilities.ThreadPools;
import com.pspdfkit.framework.views.document.DocumentView;
import com.pspdfkit.framework.views.document.HorizontalDocumentView;
import com.pspdfkit.framework.views.document.VerticalDocumentView;
import com.pspdfkit.framework.views.page.PDFInternalPageView;
import com.pspdfkit.framework.views.page.TextSelectionOverlay;
import com.pspdfkit.listeners.ActivityListener;
import com.pspdfkit.listeners.DocumentListener;
import com.pspdfkit.listeners.TextSelectionListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * This fragment can be used to display a PDF document.<br><br>
 * <p/>
 * It will embed a {@link com.pspdfkit.framework.views.document.DocumentView}, which in turn is used to display the actual documents.<br><br>
 * <p/>
 * Requires a valid license key in the configuration.<br><br>
 * <p/>
 * Make sure to provide a {@link com.pspdfkit.configuration.PSPDFKitConfiguration} via the corresponding factory method.
 */
@SuppressWarnings({"NullableProblems", "WeakerAccess"})
public class PSPDFKitFragment extends Fragment implements DocumentListener {
    public static final String PARAM_CONFIGURATION = "PSPDFKit.Configuration";
    public static final String PARAM_DOCUMENT_PATHS = "PSPDFKit.Document";
    public static final String PARAM_SOURCE = "PSPDFKit.Source";
    // This key names both the argument and the saved-state entry for passwords.
    public static final String PARAM_PASSWORDS = "PSPDFKit.P";
    public static final int DOCUMENT_VIEW_ID;

    static {
        // View.generateViewId exists only from API 17 (JELLY_BEAN_MR1). Older versions use a fixed
        // ID. The value is assigned once per process and shared by all instances.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DOCUMENT_VIEW_ID = View.generateViewId();
        } else {
            DOCUMENT_VIEW_ID = 22343216;
        }
    }

    DocumentListener documentListener;
    private TextSelectionListener textSelectionListener;
    DocumentView documentView;
    ProgressBar throbber;
    EditText passwordField;
    InputMethodManager inputMethodManager;

    private FrameLayout rootLayout;
    private PSPDFKitConfiguration configuration;
    PSPDFDocument document;
    private List<Uri> documentUris;
    private DataProvider dataProvider;
    // Null means no passwords. The list is replaced by the prompt's entry and kept in the saved
    // instance state.
    List<String> passwords;
    // Zero means no color set.
    private int backgroundColor = 0;
    private int pageIndex = 0;

    /**
     * Creates a new instance of PSPDFKitFragment with the specified document.
     *
     * @param documentUri PDF URI to open
     * @param config      PSPDFKitConfiguration that will be used when creating this fragment
     */
    public static PSPDFKitFragment newInstance(Uri documentUri, PSPDFKitConfiguration config) {
        return newInstance(documentUri, null, config);
    }

    /**
     * Creates a new instance of PSPDFKitFragment with the specified document.
     *
     * @param documentUri PDF URI to open
     * @param password    the password of the PDF document
     * @param config      PSPDFKitConfiguration that will be used when creating this fragment
     */
    public static PSPDFKitFragment newInstance(Uri documentUri, String password, PSPDFKitConfiguration config) {
        Bundle args = new Bundle();
        final ArrayList<Uri> uris = new ArrayList<Uri>();
        uris.add(documentUri);
        // Without a password no PARAM_PASSWORDS entry is written, and the document is opened with
        // a null password.
        if (password != null) {
            final ArrayList<String> passwords = new ArrayList<String>();
            passwords.add(password);
            args.putStringArrayList(PARAM_PASSWORDS, passwords);
        }
        args.putParcelableArrayList(PARAM_DOCUMENT_PATHS, uris);
        args.putParcelable(PARAM_CONFIGURATION, config);
        PSPDFKitFragment fragment = new PSPDFKitFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates a new instance of PSPDFKitFragment with the specified document.
     *
     * @param dataProvider the given data provider of a custom data source.
     * @param password     the password of the PDF data source.
     * @param config       the configuration that is associated with the document.
     * @return an instance of PSPDFKitFragment that can display a PDF document.
     */
    public static PSPDFKitFragment newInstance(DataProvider dataProvider, String password, PSPDFKitConfiguration config) {
        Bundle args = new Bundle();
        if (password != null) {
            final ArrayList<String> passwords = new ArrayList<String>();
            passwords.add(password);
            args.putStringArrayList(PARAM_PASSWORDS, passwords);
        }
        args.putParcelable(PARAM_CONFIGURATION, config);
        // Only a Parcelable provider can go into the arguments. Any other provider exists only in
        // the field set below and is not part of the saved arguments.
        if (dataProvider instanceof Parcelable) {
            args.putParcelable(PARAM_SOURCE, (Parcelable) dataProvider);
        }
        PSPDFKitFragment fragment = new PSPDFKitFragment();
        fragment.setArguments(args);
        fragment.setCustomPdfSource(dataProvider);
        return fragment;
    }

    /**
     * Creates a new instance of PSPDFKitFragment with the specified documents.<br>
     * No passwords are passed for the documents.
     * To add password support use the method {@link #newInstance(java.util.List, java.util.List, com.pspdfkit.configuration.PSPDFKitConfiguration)}
     *
     * @param documentUris the URIs of the PDF documents.
     * @param config       the configuration that is associated with the document.
     * @return an instance of PSPDFKitFragment that can display a PDF document.
     */
    public static PSPDFKitFragment newInstance(List<Uri> documentUris, PSPDFKitConfiguration config) {
        return newInstance(documentUris, null, config);
    }

    /**
     * Creates a new instance of PSPDFKitFragment with the specified documents.
     *
     * @param documentUris the URIs of the PDF documents.
     * @param passwords    the password of each PDF document.
     * @param config       the configuration that is associated with the document.
     * @return an instance of PSPDFKitFragment that can display the PDF documents.
     */
    public static PSPDFKitFragment newInstance(List<Uri> documentUris, List<String> passwords, PSPDFKitConfiguration config) {
        final ArrayList<Uri> uris;
        // Bundle accepts only ArrayList, so other List implementations are copied. ArrayList
        // instances are put in as they are.
        if (!(documentUris instanceof ArrayList)) {
            uris = new ArrayList<Uri>(documentUris);
        } else {
            uris = (ArrayList<Uri>)documentUris;
        }

        Bundle args = new Bundle();
        if (passwords != null) {
            final ArrayList<String> passwordsList;
            if (!(passwords instanceof ArrayList)) {
                passwordsList = new ArrayList<String>(passwords);
            } else {
                passwordsList = (ArrayList<String>)passwords;
            }
            args.putStringArrayList(PARAM_PASSWORDS, passwordsList);
        }
        args.putParcelableArrayList(PARAM_DOCUMENT_PATHS, uris);
        args.putParcelable(PARAM_CONFIGURATION, config);
        PSPDFKitFragment fragment = new PSPDFKitFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Clears any visible text selection.
     */
    public void clearTextSelection() {
        if (documentView != null) {
            DocumentView view = documentView;
            // Every child of the document view is cast to PDFInternalPageView. A page view with a
            // null page number is reported as page 0.
            for (int i = 0; i < view.getChildCount(); i++) {
                PDFInternalPageView pageView = (PDFInternalPageView) view.getChildAt(i);
                if (pageView.selection instanceof TextSelectionOverlay) {
                    ((TextSelectionOverlay) pageView.selection).exitSelectionMode();
                    if (pageView.textSelectionListener != null) {
                        pageView.textSelectionListener.onTextSelectionEnded(pageView.getPageNumber() == null ? 0
                                : pageView.getPageNumber().intValue());
                    }
                }
            }
        }
    }

    /**
     * Gets the currently open document, which is available after {@link #onDocumentLoaded(com.pspdfkit.document.PSPDFDocument)} has been executed.
     *
     * @return the currently open document, or null if no document is present.
     */
    public PSPDFDocument getDocument() {
        return document;
    }

    /**
     * Gets the current page.
     *
     * @return the current page's index, or -1 if there is no document view.
     */
    public int getPage() {
        return documentView == null ? -1 : documentView.getCurrentPage();
    }

    /**
     * Gets the text of the currently selected text.
     *
     * @return the selected text, or "" if there is no document view.
     */
    public String getSelectedText() {
        return documentView == null ? "" : documentView.getSelectedText();
    }

    // Restores the page index and the passwords that onSaveInstanceState stored. A missing page
    // key yields page 0. A missing password key yields null, which means no password.
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Cache references to often used system services.
        inputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (savedInstanceState != null) {
            pageIndex = savedInstanceState.getInt("PSPDFKit.DisplayedPage", 0);
            // Restore passwords given by the user.
            passwords = savedInstanceState.getStringArrayList(PARAM_PASSWORDS);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance is not destroyed on configuration changes, so document, dataProvider
        // and pageIndex outlive the view. onCreateView then shows the loaded document instead of
        // opening it again, and onDestroy runs only when the fragment really goes away.
        setRetainInstance(true);

        if (!getArguments().containsKey(PARAM_CONFIGURATION)) {
            throw new IllegalArgumentException("PSPDFKitFragment was missing the PSPDFKitConfiguration argument!");
        }
        documentUris = getArguments().getParcelableArrayList(PARAM_DOCUMENT_PATHS);

        // A provider given through setCustomPdfSource before onCreate wins over the argument. Only
        // Parcelable providers are in the arguments at all.
        if (dataProvider == null) {
            dataProvider = (DataProvider) getArguments().getParcelable(PARAM_SOURCE);
        }
        configuration = getArguments().getParcelable(PARAM_CONFIGURATION);

        // Passwords passed in the arguments.
        passwords = getArguments().getStringArrayList(PARAM_PASSWORDS);

        // Initialize PSPDFKit and stop here if the license is invalid.
        try {
            // If the license is invalid, only hosts implementing ActivityListener are finished.
            // The early return also skips the cache limits below.
            PSPDFKit.initialize(getActivity(), configuration.getLicenseKey());
        } catch (PSPDFKitInvalidLicenseException e) {
            Log.e("PSPDFKit", "PSPDFKit license is invalid!");

            // If the activity has implemented ActivityListener, it is finished.
            final Activity activity = getActivity();
            if (activity != null && activity instanceof ActivityListener) {
                activity.finish();
            }

            return;
        }

        final BitmapCache cache = CacheHolder.getBitmapCache(getActivity());
        int newMemoryLimit = configuration.getMemoryCacheSize();
        // The cache is cleared only if it was already initialized and the limit actually changes.
        // For example, going from 30 to 50 on a live cache clears it, while the same value keeps
        // cached bitmaps. A first initialization just records the limit.
        boolean clearCache = cache.initialized && cache.memoryLimit != newMemoryLimit;
        cache.memoryLimit = newMemoryLimit;
        if (clearCache) {
            cache.clear();
        }
        int newDiskLimit = configuration.getDiskCacheSize();
        // Same rule for the disk limit, with an existing disk cache as the sign of prior
        // initialization. Both checks call the same clear(), so both can clear.
        boolean clearCacheDisk = cache.diskCache != null && cache.diskLimit != newDiskLimit;
        cache.diskLimit = newDiskLimit;
        if (clearCacheDisk) {
            cache.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootLayout = (FrameLayout)inflater.inflate(R.layout.pspdf__pdf_fragment, container, false);
        throbber = (ProgressBar)rootLayout.findViewById(R.id.pspdf__fragment_throbber);
        passwordField = (EditText)rootLayout.findViewById(R.id.pspdf__fragment_password);

        // And create DocumentView
        if (configuration.getScrollDirection() == PageScrollDirection.HORIZONTAL) {
            documentView = new HorizontalDocumentView(getActivity(), configuration);
        } else {
            documentView = new VerticalDocumentView(getActivity(), configuration);
        }
        // A stable ID lets Android save and restore the document view's view state across
        // recreation.
        documentView.setId(DOCUMENT_VIEW_ID);
        documentView.setDocumentListener(this);
        documentView.setTextSelectionListener(textSelectionListener);
        rootLayout.addView(documentView);

        // Load a document, or show it if we already have one.
        if (document == null) {
            loadDocument();
        } else {
            showDocument(document);
        }

        // Set the background color if there is any.
        if (backgroundColor != 0) {
            rootLayout.setBackgroundColor(backgroundColor);
        }
        return rootLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (document != null) {
            document.close();
            document = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The current page is kept for the next onCreateView. Clearing the listener drops the
        // view's reference to it.
        pageIndex = documentView.getCurrentPage();
        rootLayout.removeView(documentView);
        documentView.setTextSelectionListener(null);
        documentView = null;
        throbber = null;
        rootLayout = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The listener usually belongs to the host activity. It is dropped here, so a retained
        // fragment needs it set again after reattaching.
        documentListener = null;
    }

    // Load failures reach the external listener from loadDocument, not through this callback.
    @Override
    public void onDocumentLoadFailed(Throwable throwable) {
        // No-op.
    }

    @Override
    public void onDocumentLoaded(PSPDFDocument document) {
        setPage(pageIndex);
    }

    /**
     * This gets called when a URI action is executed.
     * <p/>
     * URIs starting with "pspdfkit://" are opened as media: YouTube links in {@link PSPDFKitYouTubeActivity}
     * if it is available, anything else in {@link PSPDFKitMediaDialog}.<br>
     * All other URIs are opened with an {@link Intent#ACTION_VIEW} intent.
     *
     * @param action URIAction
     */
    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(URIAction action) {
        String url = action.getUri();
        if (url.startsWith("pspdfkit://")) {
            url = url.replace("pspdfkit://", "");
            // YouTube URIs are only supported if the YouTube API dependency is detected in the build path.
            if (url.contains("youtube.com/")) {
                try {
                    // Looking the class up first turns a missing class into
                    // ClassNotFoundException. That exception is caught and falls back to
                    // PSPDFKitMediaDialog.
                    Class.forName("com.pspdfkit.ui.PSPDFKitYouTubeActivity");
                    Intent i = new Intent(getActivity(), PSPDFKitYouTubeActivity.class);
                    i.putExtra("youtube_url", url);
                    startActivity(i);
                    return; // On success, we don't continue to the following code below.
                } catch (ClassNotFoundException ignored) {
                    Log.i("PSPDFKit", "YouTube API dependency not found, opening video with PSPDFKitMediaDialog.");
                } catch (ActivityNotFoundException ignored) {
                    Log.i("PSPDFKit", "PSPDFKitYouTubeActivity not found - make sure it's declared in manifest, opening video with PSPDFKitMediaDialog.");
                }
            }
            Intent intent = new Intent(getActivity(), PSPDFKitMediaDialog.class);
            intent.putExtra("PSPDFKit.URI", url);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.e("PSPDFKit", "Activity PSPDFKitMediaDialog doesn't exist (make sure it's declared in manifest).", e);
            }

        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.e("PSPDFKit", "No activity can open " + url, e);
            }
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(PageChangeEvent pageChangeEvent) {
        documentView.scrollToPage(pageChangeEvent.pageIndex, pageChangeEvent.animated);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.w("PSPDFKit", "Low memory!");
        CacheHolder.getBitmapCache(getActivity());
        BitmapCache.clearNativeCache();
    }

    @Override
    public void onPageChanged(PSPDFDocument document, int page) {
        if (documentListener != null) {
            documentListener.onPageChanged(document, page);
        }
    }

    @Override
    public boolean onPageClick(PSPDFDocument document, int page, MotionEvent clickEvent, PointF pagePosition, Annotation clickedAnnotation) {
        // Without a listener every click counts as handled.
        return documentListener == null || documentListener.onPageClick(document, page, clickEvent, pagePosition, clickedAnnotation);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Events are received only between onResume and onPause, so URI actions and page changes
        // arriving while paused are not handled here.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The view may already be destroyed, e.g. while the fragment is on the back stack.
        outState.putInt("PSPDFKit.DisplayedPage", documentView != null ? documentView.getCurrentPage() : pageIndex);
        // The cast holds because passwords is only ever assigned from getStringArrayList or a new
        // ArrayList. It may be null.
        outState.putStringArrayList(PARAM_PASSWORDS, (ArrayList<String>) passwords);
    }

    /**
     * Sets the background color that is shown when no document is loaded, or if the documents background color is transparent.
     *
     * @param color the color to set the background.
     */
    public void setBackgroundColor(int color) {
        backgroundColor = color;

        // Apply right away if the view already exists.
        if (rootLayout != null) {
            rootLayout.setBackgroundColor(color);
        }
    }

    /**
     * Sets a custom {@link DataProvider} object as a source of the PDF.
     *
     * @param dataProvider the given data provider object.
     */
    public void setCustomPdfSource(DataProvider dataProvider) {
        // When called from newInstance the view does not exist yet, so the provider is only
        // stored. Once the view exists, the current document is closed and loading starts over.
        this.dataProvider = dataProvider;
        if (rootLayout != null) {
            if (document != null) {
                document.close();
                document = null;
            }
            loadDocument();
        }
    }


    /**
     * Sets the current page index of the document.
     *
     * @param page the new displayed page index.
     * @deprecated use {@link #setPage(int)} instead.
     */
    @Deprecated
    public void setDisplayedPage(int page) {
        setPage(page);
    }

    /**
     * Sets the listener that is notified about document events.
     */
    public void setDocumentListener(DocumentListener listener) {
        this.documentListener = listener;
    }

    /**
     * Sets the current page index of the document.
     *
     * @param page the new displayed page index.
     */
    public void setPage(int page) {
        pageIndex = page;
        if (document != null) {
            // Valid indexes run from 0 to pageCount - 1, so a 10-page document accepts 0 through
            // 9. Without a document the index is only stored and applied when loading completes.
            if ((page < 0) || (page > document.getPageCount() - 1)) {
                throw new IllegalArgumentException("Invalid page - valid page indexes are [0, " + (document.getPageCount() - 1) + "]");
            }
            // Without a view the stored index is the page that onCreateView shows.
            if (documentView != null) {
                documentView.scrollToPage(page, false);
            }
        }
    }

    /**
     * Sets the {@link TextSelectionListener} if you want to be notified about text selection.
     */
    public void setTextSelectionListener(TextSelectionListener textSelectionListener) {
        this.textSelectionListener = textSelectionListener;
        if (documentView != null) {
            documentView.setTextSelectionListener(textSelectionListener);
        }
    }

    /**
     * Loads the document from the given URIs or the custom data provider.
     */
    final void loadDocument() {
        // URIs take precedence over a data provider, so a provider is ignored whenever URIs were
        // given. With neither, nothing is loaded and only an error is logged.
        if (documentUris == null && dataProvider != null) {
            final Observable<PSPDFDocument> openAsync = PSPDFKit.openDocumentAsync(getActivity(), dataProvider, passwords != null && passwords.size() > 0 ? passwords.get(0) : null);
            CacheHolder.getHelper();
            // Opening runs off the main thread. Results are delivered on the main thread because
            // the callbacks touch views.
            openAsync.subscribeOn(ThreadPools.getRenderPool().getScheduler(5)).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<PSPDFDocument>() {
                        @Override
                        public void call(PSPDFDocument document) {
                            // A document from a second load, or one that arrives after the
                            // fragment went away, is closed instead of kept.
                            if (PSPDFKitFragment.this.document != null || getActivity() == null) {
                                document.close();
                                return;
                            }
                            // The field is set before showDocument, so getDocument already returns
                            // it when listeners are notified.
                            PSPDFKitFragment.this.document = document;
                            showDocument(PSPDFKitFragment.this.document);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // This handler handles the case of invalid passwords and notifications for the UI.
                            if (throwable instanceof PSPDFKitInvalidPasswordException) {
                                // The field is already visible only when a password typed into the
                                // prompt was wrong, so the shake happens on retries. The first
                                // failure just reveals the field.
                                if (passwordField.getVisibility() == View.VISIBLE) {
                                    Animation a = AnimationUtils.loadAnimation(getActivity(), R.anim.pspdf__shake_view);
                                    passwordField.startAnimation(a);
                                }
                                throbber.setVisibility(View.INVISIBLE);
                                documentView.setVisibility(View.INVISIBLE);
                                passwordField.setVisibility(View.VISIBLE);
                                passwordField.requestFocus();
                                inputMethodManager.showSoftInput(passwordField, InputMethodManager.SHOW_IMPLICIT);
                                passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                    @Override
                                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                        // Either the IME Done action or a hardware Enter key
                                        // submits. The event is null for IME actions, hence the
                                        // null check.
                                        final boolean handled = actionId == EditorInfo.IME_ACTION_DONE || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                                        if (handled) {
                                            // The entered password replaces the whole list, and
                                            // loadDocument runs again. Each new failure installs a
                                            // fresh editor listener on the same field.
                                            passwords = new ArrayList<String>();
                                            passwords.add(passwordField.getText().toString());
                                            documentView.setVisibility(View.VISIBLE);
                                            loadDocument();
                                            return true;
                                        }
                                        return false;
                                    }
                                });
                            } else {
                                if (documentListener != null) {
                                    documentListener.onDocumentLoadFailed(throwable);
                                }
                                Log.e("PSPDFKit", "Failed to open document.", throwable);
                            }
                        }
                    });
        } else if (documentUris != null) {
            final List<Uri> uris = documentUris;
            final Observable<PSPDFDocument> mergeAsync;
            // Several URIs are opened together with the whole password list. A single URI uses
            // only the first password, or null if the list is absent or empty.
            if (uris.size() > 1) {
                mergeAsync = PSPDFKit.openDocumentsAsync(getActivity(), uris, passwords);
            } else {
                final String password = (passwords != null && passwords.size() > 0 ? passwords.get(0) : null);
                mergeAsync = PSPDFKit.openDocumentAsync(getActivity(), uris.get(0), password);
            }

            CacheHolder.getHelper();
            mergeAsync.subscribeOn(ThreadPools.getRenderPool().getScheduler(5)).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<PSPDFDocument>() {
                        @Override
                        public void call(PSPDFDocument document) {
                            if (PSPDFKitFragment.this.document != null || getActivity() == null) {
                                document.close();
                                return;
                            }
                            PSPDFKitFragment.this.document = document;
                            showDocument(document);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // This handler handles the case of invalid passwords and notifications for the UI.
                            if (uris.size() == 1 && throwable instanceof PSPDFKitInvalidPasswordException) {
                                if (passwordField.getVisibility() == View.VISIBLE) {
                                    Animation a = AnimationUtils.loadAnimation(getActivity(), R.anim.pspdf__shake_view);
                                    passwordField.startAnimation(a);
                                }
                                throbber.setVisibility(View.INVISIBLE);
                                documentView.setVisibility(View.INVISIBLE);
                                passwordField.setVisibility(View.VISIBLE);
                                passwordField.requestFocus();
                                inputMethodManager.showSoftInput(passwordField, InputMethodManager.SHOW_IMPLICIT);
                                passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                    @Override
                                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                        final boolean handled = actionId == EditorInfo.IME_ACTION_DONE || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                                        if (handled) {
                                            passwords = new ArrayList<String>();
                                            passwords.add(passwordField.getText().toString());
                                            documentView.setVisibility(View.VISIBLE);
                                            loadDocument();
                                            return true;
                                        }
                                        return false;
                                    }
                                });
                            } else {
                                Log.e("PSPDFKit", "Failed to open document.", throwable);

                                if (documentListener != null) {
                                    documentListener.onDocumentLoadFailed(throwable);
                                }
                            }
                        }
                    }, new Action0() {
                        @Override
                        public void call() {
                            // Called after loading has completed successfully, with or without a view.
                            if (throbber != null) {
                                throbber.setVisibility(View.GONE);
                            }
                        }
                    });
        } else {
            Log.e("PSPDFKit", "No PDF document has been provided to load!");
        }

    }

    /**
     * This will display document in current document view.
     *
     * @param doc Document to view
     */
    final void showDocument(PSPDFDocument doc) {
        // A document that arrives after the view was destroyed is shown by the next onCreateView.
        if (documentView == null) {
            return;
        }
        // pageIndex becomes the initial page. The throbber, password field and keyboard are hidden
        // before the external listener hears about the document.
        documentView.loadDocument(doc, pageIndex);
        throbber.setVisibility(View.GONE);
        passwordField.setVisibility(View.GONE);
        inputMethodManager.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
        if (documentListener != null) {
            documentListener.onDocumentLoaded(doc);
        }
    }
}
