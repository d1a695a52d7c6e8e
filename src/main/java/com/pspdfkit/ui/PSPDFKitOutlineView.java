/*
 * Lists the document's bookmarks in a list that fills the view and acts on taps. setDocument
 * builds a BookmarkAdapter from the document's bookmarks, and a tap runs the tapped bookmark's
 * action, when it has one, and then hides the view. show and hide switch visibility and tell the
 * optional OnVisibilityChangedListener. All colours come from an OutlineThemeConfiguration built
 * once from the context in the constructor.
 */
package com.pspdfkit.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.pspdfkit.R;
import com.pspdfkit.annotations.actions.Action;
import com.pspdfkit.configuration.theming.OutlineThemeConfiguration;
import com.pspdfkit.configuration.theming.OutlineThemeConfiguration$Builder;
import com.pspdfkit.document.PSPDFDocument;
import com.pspdfkit.framework.views.adapters.BookmarkAdapter;
import com.pspdfkit.listeners.OnVisibilityChangedListener;

/**
 * The document's outline as a list. Tapping an entry carries out its action (a page entry goes to
 * its page) and closes the outline.
 */
public class PSPDFKitOutlineView extends FrameLayout implements AdapterView.OnItemClickListener {
    private final ListView listView;
    private OutlineThemeConfiguration themeConfiguration;
    private OnVisibilityChangedListener visibilityListener;
    BookmarkAdapter adapter;

    public PSPDFKitOutlineView(Context context) {
        this(context, null);
    }

    public PSPDFKitOutlineView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.pspdf__outlineViewStyle);
    }

    public PSPDFKitOutlineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        listView = new ListView(context);
        listView.setOnItemClickListener(this);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        themeConfiguration = new OutlineThemeConfiguration$Builder(context).build();
        setBackgroundColor(themeConfiguration.getBackgroundColor());
        // A selector of 0 means the theme sets none; a fully transparent drawable then replaces
        // the list's default pressed highlight, so taps show no row highlight.
        if (themeConfiguration.getListSelector() != 0) {
            listView.setSelector(themeConfiguration.getListSelector());
        } else {
            listView.setSelector(new ColorDrawable(0));
        }
    }

    public void setDocument(PSPDFDocument document) {
        // Each call replaces the adapter; the text colour is set before setAdapter so the first
        // rows already use the theme colour. Until this runs the list has no rows, so onItemClick
        // cannot be reached with a null adapter.
        adapter = new BookmarkAdapter(getContext(), document.getBookmarks());
        adapter.textColor = themeConfiguration.getDefaultTextColor();
        listView.setAdapter(adapter);
    }

    public void setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        visibilityListener = listener;
    }

    public void show() {
        setVisibility(View.VISIBLE);
        if (visibilityListener != null) {
            visibilityListener.onShow(this);
        }
    }

    public void hide() {
        // The guard makes repeated hides harmless: onHide fires only on a change from visible,
        // while show has no guard and calls onShow every time.
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.INVISIBLE);
            if (visibilityListener != null) {
                visibilityListener.onHide(this);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is used directly as the index into the adapter's bookmarks.
        Action action = adapter.getBookmark(position).getAction();
        if (action != null) {
            action.execute();
        }
        hide();
    }
}
