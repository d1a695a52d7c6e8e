/*
 * Searches the document as the user types and lists the results under the query field. Each text
 * change cancels the running search, empties the list and, once the query is long enough and a
 * document is set, starts a TextSearch whose results are gathered into one list and added on the
 * main thread. A tap posts a page change and the tapped result as a text block on the default
 * EventBus, then hides the panel. show and hide tell the optional OnVisibilityChangedListener,
 * with hide doing so only when the panel was visible.
 */
package com.pspdfkit.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pspdfkit.R;
import com.pspdfkit.configuration.theming.ModularSearchThemeConfiguration;
import com.pspdfkit.configuration.theming.ModularSearchThemeConfiguration$Builder;
import com.pspdfkit.document.PSPDFDocument;
import com.pspdfkit.framework.events.ActionEvent;
import com.pspdfkit.framework.events.PageChangeEvent;
import com.pspdfkit.framework.events.TextBlocksEvent;
import com.pspdfkit.framework.text.SearchResult;
import com.pspdfkit.framework.text.SearchResultAdapter;
import com.pspdfkit.framework.text.SearchStyle;
import com.pspdfkit.framework.text.TextSearch;
import com.pspdfkit.listeners.OnVisibilityChangedListener;

import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Search panel: a query field over the list of results (page and snippet). Tapping a result goes
 * to its page, highlights it and closes the panel.
 */
public class PSPDFKitSearchViewModular extends LinearLayout implements TextWatcher, AdapterView.OnItemClickListener {
    private final ModularSearchThemeConfiguration themeConfiguration;
    private final EditText queryInput;
    private final ListView listView;
    final SearchResultAdapter adapter;
    private PSPDFDocument document;
    private OnVisibilityChangedListener visibilityListener;
    Subscription searchSubscription;

    public PSPDFKitSearchViewModular(Context context) {
        this(context, null);
    }

    public PSPDFKitSearchViewModular(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.pspdf__modularSearchStyle);
    }

    /**
     * The layout is a vertical stack: the query field at its natural height, a separator one pixel
     * high, and the list taking the rest.
     */
    public PSPDFKitSearchViewModular(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        themeConfiguration = new ModularSearchThemeConfiguration$Builder(context).build();
        setBackgroundColor(themeConfiguration.getBackgroundColor());
        queryInput = new EditText(context);
        queryInput.setSingleLine(true);
        queryInput.setHint(R.string.pspdf__search_hint);
        queryInput.setTextColor(themeConfiguration.getInputFieldTextColor());
        queryInput.setHintTextColor(themeConfiguration.getInputFieldHintColor());
        queryInput.setBackgroundColor(themeConfiguration.getInputFieldBackgroundColor());
        queryInput.addTextChangedListener(this);
        addView(queryInput, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View separator = new View(context);
        separator.setBackgroundColor(themeConfiguration.getSeparatorColor());
        addView(separator, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        listView = new ListView(context);
        // Unlike the outline view, a selector of 0 leaves the list's default selector in place.
        if (themeConfiguration.getListSelector() != 0) {
            listView.setSelector(themeConfiguration.getListSelector());
        }
        // The theme colours are copied into a SearchStyle that the adapter uses when it draws each
        // result row.
        SearchStyle style = new SearchStyle();
        style.itemBackgroundColor = themeConfiguration.getListItemBackgroundColor();
        style.pageTextColor = themeConfiguration.getListItemTitleColor();
        style.snippetTextColor = themeConfiguration.getListItemSubtitleColor();
        style.highlightBackgroundColor = themeConfiguration.getHighlightBackgroundColor();
        style.highlightTextColor = themeConfiguration.getHighlightTextColor();
        adapter = new SearchResultAdapter(this, style, R.layout.pspdf__search_item);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // A height of 0 with weight 1 gives the list all the height left after the field and
        // separator.
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public void setDocument(PSPDFDocument document) {
        this.document = document;
    }

    public void setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        visibilityListener = listener;
    }

    public void show() {
        setVisibility(View.VISIBLE);
        // Focus goes to the query field so typing can start at once.
        queryInput.requestFocus();
        if (visibilityListener != null) {
            visibilityListener.onShow(this);
        }
    }

    public void hide() {
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.INVISIBLE);
            if (visibilityListener != null) {
                visibilityListener.onHide(this);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Cancelling the previous search keeps its results from landing in the list after the
        // query has changed.
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
            searchSubscription = null;
        }
        // The list is cleared and an ActionEvent posted on every edit, including edits too short
        // to search.
        adapter.results.clear();
        adapter.notifyDataSetChanged();
        EventBus.getDefault().post(new ActionEvent());
        // With a minimum of 3, for example, typing "ab" only clears the list and "abc" starts a
        // search; with no document nothing is searched.
        if (document == null || s.length() < themeConfiguration.getStartSearchChars()) {
            return;
        }
        // toList holds back every match until the search completes, so the list fills in one step;
        // observeOn brings that step to the main thread, where the adapter may be changed. On an
        // error the list stays empty and the failure is only logged.
        searchSubscription = TextSearch.search(getContext(), document, s.toString(), themeConfiguration.getSnippetLength())
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SearchResult>>() {
                    @Override
                    public void call(List<SearchResult> results) {
                        adapter.results.addAll(results);
                        adapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("PSPDFKit.Search", "Search failed.", throwable);
                    }
                });
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The result is marked animated before it is posted, and the page change is posted before
        // the text block.
        SearchResult result = adapter.results.get(position);
        result.animated = true;
        EventBus.getDefault().post(new PageChangeEvent(result.pageNumber, true));
        EventBus.getDefault().post(new TextBlocksEvent(Collections.singletonList(result)));
        hide();
    }
}
