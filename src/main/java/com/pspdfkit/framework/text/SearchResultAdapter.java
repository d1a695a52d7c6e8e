/*
 * Feeds search results into a list view. Each row shows the one-based page number and the snippet,
 * with its match range colored by the style's highlight colors. The caller fills the public
 * results list; the adapter does not watch that list for changes. Rows are recycled through a view
 * holder stored as the row's tag, so the style's background and text colors are applied only when
 * a row is first inflated.
 */
package com.pspdfkit.framework.text;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pspdfkit.R;

import java.util.ArrayList;
import java.util.List;

public final class SearchResultAdapter extends BaseAdapter {

    private final View parentView;
    private final LayoutInflater inflater;
    private SearchStyle style;
    /**
     * Filled directly by the caller; getCount and getView read it at each call.
     */
    public final List<SearchResult> results = new ArrayList<SearchResult>();
    public final BackgroundColorSpan backgroundSpan;
    public final ForegroundColorSpan foregroundSpan;
    private final int layoutResId;

    public SearchResultAdapter(View parent, SearchStyle style, int layoutResId) {
        this.parentView = parent;
        // The inflater comes from the parent view's context, so rows take that context's theme.
        inflater = (LayoutInflater) parentView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        backgroundSpan = new BackgroundColorSpan(style.highlightBackgroundColor);
        foregroundSpan = new ForegroundColorSpan(style.highlightTextColor);
        this.style = style;
        this.layoutResId = layoutResId;
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from SearchResult.hashCode, so results equal by page, rectangles and snippet
        // get the same id.
        return results.get(position).hashCode();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final View itemView;
        SearchResultViewHolder holder;
        // Only newly inflated rows get a holder; a recycled view is assumed to carry the holder
        // set here as its tag.
        if (view == null) {
            itemView = inflater.inflate(layoutResId, viewGroup, false);
            itemView.setBackgroundColor(style.itemBackgroundColor);
            // Either TextView may be absent from the given layout; the holder and the checks below
            // then skip it.
            holder = new SearchResultViewHolder((TextView) itemView.findViewById(R.id.pspdf__search_item_page), (TextView) itemView.findViewById(R.id.pspdf__search_item_snippet), style);
            itemView.setTag(holder);
        } else {
            itemView = view;
            holder = (SearchResultViewHolder) view.getTag();
        }

        SearchResult result = results.get(position);
        if (holder.pageView != null) {
            // pageNumber is zero-based, so index 0 is shown as page 1.
            holder.pageView.setText(parentView.getResources().getString(R.string.pspdf__search_results_page, result.pageNumber + 1));
        }
        if (holder.snippetView != null) {
            SpannableString text = new SpannableString(result.textSnippet.toString());
            // The same two span objects are used for every row; start and end come from the
            // snippet, which is measured on the same text set here.
            text.setSpan(backgroundSpan, result.textSnippet.start, result.textSnippet.end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            text.setSpan(foregroundSpan, result.textSnippet.start, result.textSnippet.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.snippetView.setText(text);
        }

        return itemView;
    }

}
