/*
 * Keeps the title and page-number TextViews of one outline row, found once by id, so
 * BookmarkAdapter can rebind recycled rows without searching the view tree again.
 */
package com.pspdfkit.framework.views.adapters;

import android.view.View;
import android.widget.TextView;

import com.pspdfkit.R;

final class OutlineViewHolder {
    public final TextView titleView;
    public final TextView pageNumberView;

    public OutlineViewHolder(View view) {
        this.titleView = (TextView)view.findViewById(R.id.pspdf__outline_text);
        this.pageNumberView = (TextView)view.findViewById(R.id.pspdf__outline_page_number);
    }
}
