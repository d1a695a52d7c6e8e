/*
 * An inline search bar for a PDF document that runs a text search as the user types and lets them
 * step through the matches. Each text change cancels any running search; once the query reaches
 * the theme's minimum length, a new TextSearch stream is started. Its results are colored with the
 * theme, batched, added on the main thread to the shared results list, and each batch is posted on
 * the EventBus. On completion one result is selected, which posts a page change and a delayed
 * highlight event and updates the "n of m" label, and the prev/next buttons move currentIndex
 * within results. The theme and the selected index survive state saving, and a restored index is
 * applied once, to the next completed search.
 */
package com.pspdfkit.ui;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pspdfkit.R;
import com.pspdfkit.configuration.theming.InlineSearchThemeConfiguration;
import com.pspdfkit.configuration.theming.InlineSearchThemeConfiguration$Builder;
import com.pspdfkit.document.PSPDFDocument;
import com.pspdfkit.framework.CacheHolder;
import com.pspdfkit.framework.events.ActionEvent;
import com.pspdfkit.framework.events.PageChangeEvent;
import com.pspdfkit.framework.events.TextBlocksEvent;
import de.greenrobot.event.EventBus;
import com.pspdfkit.framework.text.SearchResult;
import com.pspdfkit.framework.text.TextSearch;
import com.pspdfkit.listeners.OnVisibilityChangedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PSPDFKitSearchViewInline extends FrameLayout implements TextWatcher, View.OnClickListener {

	/**
	 * Null until applyTheme, called from the constructor, builds a default from the context;
	 * setThemeConfiguration replaces it.
	 */
	InlineSearchThemeConfiguration themeConfiguration;
	private OnVisibilityChangedListener visibilityListener;
	private PSPDFDocument document;

	/**
	 * The running search stream, or null when no search is active; onTextChanged cancels it before
	 * starting another.
	 */
	Subscription searchSubscription;

	/**
	 * Zero-based index into results of the selected match, -1 until one is chosen; it is not reset
	 * when a new query starts.
	 */
	int currentIndex = -1;

	/**
	 * Null while the query is below the minimum length; otherwise a fresh list for each query,
	 * filled batch by batch in onNext.
	 */
	List<SearchResult> results;
	/**
	 * Set by onRestoreInstanceState so that the next completed search selects the restored
	 * currentIndex instead of the first result.
	 */
	boolean pendingRestore = false;

	private View rootView;
	private EditText queryInput;
	private ProgressBar progressBar;
	private ImageButton prevButton;
	private ImageButton nextButton;
	private TextView resultCountText;


	private Drawable prevIcon;
	private Drawable nextIcon;

	public PSPDFKitSearchViewInline(Context context) {
		this(context, null);
	}

	public PSPDFKitSearchViewInline(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.pspdf__inlineSearchStyle);
	}

	public PSPDFKitSearchViewInline(final Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		LayoutInflater inflater = LayoutInflater.from(context);
		// With attachToRoot set to true, inflate returns this view, so rootView is the search view
		// itself holding the inflated children.
		rootView = inflater.inflate(R.layout.pspdf__search_view_inline, this, true);

		queryInput = (EditText) rootView.findViewById(R.id.pspdf__search_edittext);
		progressBar = (ProgressBar) rootView.findViewById(R.id.pspdf__search_progress);
		prevButton = (ImageButton) rootView.findViewById(R.id.pspdf__search_btn_prev);
		nextButton = (ImageButton) rootView.findViewById(R.id.pspdf__search_btn_next);
		resultCountText = (TextView) rootView.findViewById(R.id.pspdf__search_tv_current_result);

		queryInput.addTextChangedListener(this);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		// Runs after the child views are looked up, because applyTheme styles them;
		// themeConfiguration is still null here, so a default theme is built.
		applyTheme(context);
	}

	/**
	 * INVISIBLE rather than GONE keeps the controls' space in the layout, so the query field does
	 * not shift when results appear.
	 */
	private void hideResultControls() {
		nextButton.setVisibility(View.INVISIBLE);
		prevButton.setVisibility(View.INVISIBLE);
		resultCountText.setVisibility(View.INVISIBLE);
	}

	/**
	 * Takes a zero-based index and throws for an index outside results. Example: with 5 results,
	 * selectResult(2) marks the third result as animated, jumps to its page and shows "3 of 5".
	 */
	private void selectResult(int number) {
		if (results == null || number < 0 || number > results.size() - 1) {
			throw new IllegalArgumentException("Search result number " + number + " doesn't exist");
		}

		// currentIndex may point into an earlier, longer result list, so it is bounds-checked
		// before the old selection's animated flag is cleared.
		if (currentIndex >= 0 && currentIndex < results.size()) {
			results.get(currentIndex).animated = false;
		}
		SearchResult sr = results.get(number);
		sr.animated = true;

		EventBus.getDefault().post(new PageChangeEvent(sr.pageNumber, true));
		CacheHolder.getHelper();
		// post the TextBlocksEvent with a 50ms delay
		Schedulers.computation()
				.createWorker()
				.schedule(new Action0() {
					@Override
					public void call() {
						// Runs on a computation-scheduler thread, 50 ms after the page change
						// event, and sends the whole list so every match is highlighted.
						EventBus.getDefault().post(new TextBlocksEvent(results));
					}
				}, 50, TimeUnit.MILLISECONDS);

		currentIndex = number;
		showResultCount(number + 1, results.size());
	}

	/**
	 * The pair (0, 0) means no matches: only the label fades in and the navigation buttons stay
	 * hidden.
	 */
	final void showResultCount(int current, int count) {
		progressBar.setVisibility(View.INVISIBLE);
		if (current == 0 && count == 0) {
			resultCountText.setText(getContext().getResources().getString(R.string.pspdf__search_no_matches));
			fadeIn(resultCountText);
		} else {
			String text = getContext().getResources().getString(R.string.pspdf__search_result_of, current, count);
			resultCountText.setText(text);
			fadeIn(nextButton);
			fadeIn(prevButton);
			fadeIn(resultCountText);
		}
	}

	/**
	 * The layout's background must be a GradientDrawable, because it is cast so that its stroke
	 * and fill can be set.
	 */
	private void applyTheme(Context context) {
		LinearLayout searchLayout = (LinearLayout) rootView.findViewById(R.id.pspdf__search_inline_layout);
		// A null theme, including one passed to setThemeConfiguration, falls back to the default
		// built from the context.
		if (themeConfiguration == null) {
			themeConfiguration = new InlineSearchThemeConfiguration$Builder(context).build();
		}

		// set background and border
		GradientDrawable border = (GradientDrawable) searchLayout.getBackground();
		border.setStroke(themeConfiguration.getBorderWidth(), themeConfiguration.getBorderColor());
		border.setColor(themeConfiguration.getBackgroundColor());

		// set text colors
		queryInput.setTextColor(themeConfiguration.getTextColor());
		queryInput.setHintTextColor(themeConfiguration.getHintTextColor());
		resultCountText.setTextColor(themeConfiguration.getNavigationTextColor());


		// set styles on prev/next icons
		prevIcon = context.getResources().getDrawable(themeConfiguration.getPrevIcon());
		// MULTIPLY tints the icon's pixels with the configured color.
		prevIcon.setColorFilter(themeConfiguration.getPrevIconColorFilter(), PorterDuff.Mode.MULTIPLY);
		prevButton.setImageDrawable(prevIcon);

		nextIcon = context.getResources().getDrawable(themeConfiguration.getNextIcon());
		nextIcon.setColorFilter(themeConfiguration.getNextIconColorFilter(), PorterDuff.Mode.MULTIPLY);
		nextButton.setImageDrawable(nextIcon);
	}

	/**
	 * Views that are already visible are skipped, so repeated calls don't restart the fade;
	 * clearing the listener drops any listener left on the view's animator.
	 */
	private void fadeIn(final View v) {
		if (v.getVisibility() != View.VISIBLE) {
			v.setVisibility(View.VISIBLE);
			v.setAlpha(0f);
			v.animate()
					.alpha(1f)
					.setDuration(getContext().getResources().getInteger(android.R.integer.config_shortAnimTime))
					.setListener(null);
		}
	}

	private void hideKeyboard() {
		queryInput.clearFocus();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(queryInput.getWindowToken(), 0);
	}

//	TextWatcher

	@Override
	public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

	}

	/**
	 * Called on every edit, so each keystroke cancels the previous search and may start a new one.
	 */
	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before, int count) {


		// kill the current search subscription (if any)
		if (searchSubscription != null) {
			// Cancelling stops batches from the old query from being added to the new query's
			// results list.
			searchSubscription.unsubscribe();
			searchSubscription = null;
		}

		progressBar.setVisibility(View.INVISIBLE);
		hideResultControls();
		EventBus.getDefault().post(new ActionEvent());
		// if the query length is shorter than the configured number of chars, we don't need to start the search
		if (charSequence.length() < themeConfiguration.getStartSearchChars()) {
			// Example: with a minimum of 3 characters, "ab" clears the results and no search
			// starts, while "abc" starts one.
			results = null;
			hideResultControls();
		} else {
			final String searchQuery = charSequence.toString();

			if (document == null) {
				throw new IllegalArgumentException("setDocument() has to be called on Search view before using it!");
			}

			hideResultControls();
			progressBar.setVisibility(View.VISIBLE);
			// The stream is grouped into 300 ms batches, and its start is delayed by 150 ms. Quick
			// typing therefore cancels earlier searches before they run, and batches arrive on the
			// main thread.
			results = new ArrayList<SearchResult>();
			// start the search
			searchSubscription = TextSearch.search(getContext(), document, searchQuery, themeConfiguration.getSnippetLength())
					.map(new Func1<SearchResult, SearchResult>() {
						@Override
						public SearchResult call(SearchResult searchResult) {
							// Every result takes its highlight fill and border colors from the
							// current theme before it is buffered.
							searchResult.highlightColor = themeConfiguration.getHighlightBackgroundColor();
							searchResult.strokeColor = themeConfiguration.getHighlightBorderColor();
							return searchResult;
						}
					})
					.buffer(300, TimeUnit.MILLISECONDS)
					.onBackpressureBuffer()
					.delaySubscription(150, TimeUnit.MILLISECONDS)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Subscriber<List<SearchResult>>() {
						@Override
						public void onCompleted() {
							if (results.size() > 0) {
								// A restored index is used once, if this search has that many results.
								// Later queries start at the first result.
								if (pendingRestore && currentIndex != -1 && currentIndex < results.size()) {
									selectResult(currentIndex);
								} else {
									selectResult(0);
								}
								pendingRestore = false;
							} else {
								// A completed search with no results shows the "no matches" text.
								showResultCount(0, 0);
							}
						}

						@Override
						public void onError(Throwable e) {
							e.printStackTrace();
							// Only the spinner is hidden; the navigation controls stay hidden, and
							// any batches already received stay in results.
							progressBar.setVisibility(View.INVISIBLE);
						}

						@Override
						public void onNext(List<SearchResult> searchResults) {
							// accumulate the results
							results.addAll(searchResults);
							// Every batch re-posts the whole accumulated list, so the highlights
							// grow while the search is still running.
							EventBus.getDefault().post(new TextBlocksEvent(results));
						}
					});
		}
	}

	@Override
	public void afterTextChanged(Editable editable) {

	}

//	Navigation of search results buttons

	@Override
	public void onClick(View view) {
		// Navigation stops at the ends and does not wrap. Example: at index 0, prev gives -1,
		// which fails the range check and is ignored.
		int idx = currentIndex;

		if (view.getId() == R.id.pspdf__search_btn_prev) {
			idx--;
		}

		if (view.getId() == R.id.pspdf__search_btn_next) {
			idx++;
		}

		// check if the index exists
		if (idx >= 0 && idx < results.size()) {
			selectResult(idx);
			hideKeyboard();
		}
	}

//	State saving

	static class SavedState extends BaseSavedState {

		/**
		 * Only the theme and the selected index are saved; results are rebuilt by searching again.
		 */
		InlineSearchThemeConfiguration themeConfiguration;
		int currentIndex;

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in) {
			super(in);
			// Fields are read in the same order writeToParcel writes them.
			themeConfiguration = in.readParcelable(InlineSearchThemeConfiguration.class.getClassLoader());
			currentIndex = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeParcelable(themeConfiguration, 0);
			out.writeInt(currentIndex);
		}

		public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// States that were not created by onSaveInstanceState go straight to the superclass.
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}

		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());

		// Re-styles the views with the saved theme.
		setThemeConfiguration(ss.themeConfiguration);

		// -1 means nothing was selected, so no restore is pending.
		if (ss.currentIndex != -1) {
			currentIndex = ss.currentIndex;
			pendingRestore = true;
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);

		ss.themeConfiguration = themeConfiguration;
		ss.currentIndex = currentIndex;
		return ss;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Coordinates are relative to this view, so a touch released below its bottom edge hides
		// the bar; returning true consumes every touch.
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_UP:
				if (event.getY() > getHeight()) {
					hide();
				}
				break;
		}
		return true;
	}

	/**
	 * The context must be a FragmentActivity, because it is cast. The view becomes the action
	 * bar's custom view: the framework bar for PSPDFKitActivity or the support bar for
	 * PSPDFKitAppCompatActivity.
	 */
	public void show() {
		this.setVisibility(View.VISIBLE);

		if (visibilityListener != null) {
			visibilityListener.onShow(this);
		}

		FragmentActivity activity = (FragmentActivity) getContext();

		if (activity != null) {

			if (activity instanceof PSPDFKitActivity) {
				ActionBar actionBar = activity.getActionBar();
				if (actionBar != null) {
					actionBar.setCustomView(this);
					actionBar.setDisplayShowCustomEnabled(true);
				}
			}

			if (activity instanceof PSPDFKitAppCompatActivity) {
				android.support.v7.app.ActionBar actionBar = ((PSPDFKitAppCompatActivity) activity).getSupportActionBar();
				if (actionBar != null) {
					actionBar.setCustomView(this);
					actionBar.setDisplayShowCustomEnabled(true);
				}
			}

			// Focusing the query field before asking for the soft keyboard lets the keyboard
			// attach to it.
			queryInput.requestFocus();
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(queryInput, 0);
		}
	}

	/**
	 * The view stays set as the action bar's custom view; only its display is turned off, so show
	 * can turn it back on.
	 */
	public void hide() {
		hideKeyboard();
		this.setVisibility(View.INVISIBLE);

		if (visibilityListener != null) {
			visibilityListener.onHide(this);
		}

		FragmentActivity activity = (FragmentActivity) getContext();

		if (activity != null) {
			if (activity instanceof PSPDFKitActivity) {
				ActionBar actionBar = activity.getActionBar();
				if (actionBar != null) {
					actionBar.setDisplayShowCustomEnabled(false);
				}
			}

			if (activity instanceof PSPDFKitAppCompatActivity) {
				android.support.v7.app.ActionBar actionBar = ((PSPDFKitAppCompatActivity) activity).getSupportActionBar();
				if (actionBar != null) {
					actionBar.setDisplayShowCustomEnabled(false);
				}
			}
		}
	}

	/**
	 * Must be called before a query reaches the minimum length, or onTextChanged throws.
	 */
	public void setDocument(PSPDFDocument document) {
		this.document = document;
	}

	public void setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
		visibilityListener = listener;
	}

	/**
	 * Applies the new theme to the views right away; the new colors reach search results only when
	 * the next search starts.
	 */
	public void setThemeConfiguration(InlineSearchThemeConfiguration themeConfiguration) {
		this.themeConfiguration = themeConfiguration;
		applyTheme(getContext());
	}
}
