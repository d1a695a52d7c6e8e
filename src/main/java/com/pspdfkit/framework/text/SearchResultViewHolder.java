/*
 * Keeps a row's page and snippet TextViews so recycled rows skip the view lookups, and applies the
 * style's text colors once; a null view is skipped.
 */
package com.pspdfkit.framework.text;

import android.widget.TextView;

final class SearchResultViewHolder {

    public final TextView snippetView;
    public final TextView pageView;

    SearchResultViewHolder(TextView pageView, TextView snippetView, SearchStyle style) {
        this.snippetView = snippetView;
        this.pageView = pageView;
        if (snippetView != null) this.snippetView.setTextColor(style.snippetTextColor);
        if (pageView != null) this.pageView.setTextColor(style.pageTextColor);
    }

}
