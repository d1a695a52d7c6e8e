/*
 * Flattens a tree of bookmarks into a flat list and shows each one as an indented row with its
 * title, color and style, plus a one-based page number when its action is a go-to. The constructor
 * walks each top-level bookmark depth first, so children follow their parent and carry their depth
 * as a level. getView reuses recycled rows through a holder stored in the view tag. The public
 * textColor field replaces black bookmark colors, so it has to be set before rows are drawn for
 * those rows to use it.
 */
package com.pspdfkit.framework.views.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pspdfkit.R;
import com.pspdfkit.annotations.actions.Action;
import com.pspdfkit.annotations.actions.ActionType;
import com.pspdfkit.annotations.actions.GoToAction;
import com.pspdfkit.document.Bookmark;
import com.pspdfkit.framework.utilities.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public final class BookmarkAdapter extends BaseAdapter {
    /**
     * Color used in place of any bookmark color equal to Color.BLACK; it is 0 until assigned.
     */
    public int textColor;
    private final LayoutInflater inflater;
    /**
     * Left padding per nesting level, 16dp in pixels, so a level-2 row is padded by 32dp.
     */
    private final int indentWidth;
    /**
     * Pre-order list of the bookmark tree; adapter positions index directly into it.
     */
    private final ArrayList<BookmarkItem> items;

    public BookmarkAdapter(Context context, List<Bookmark> original) {
        super();
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.indentWidth = ViewUtils.dpToPx(context, 16);
        this.items = new ArrayList<>();
        int bookmarkIndex = 0;
        while(bookmarkIndex < original.size()) {
            // Top-level bookmarks start at level 0, and their index is their position in the given
            // list.
            BookmarkAdapter.addBookmarks(this.items, original.get(bookmarkIndex), bookmarkIndex, 0);
            ++bookmarkIndex;
        }
    }

    /**
     * Appends original, then its descendants depth first. A bookmark with a null or empty title is
     * skipped together with its whole subtree. Example: A with children B and C, where B has child
     * D, yields A(level 0, index 0), B(1, 0), D(2, 0), C(1, 1).
     */
    private static void addBookmarks(List<BookmarkItem> out, Bookmark original, int index, int level) {
        if(original.getTitle() != null && original.getTitle().length() != 0) {
            out.add(new BookmarkItem(original, index, level, ((byte)0)));
            for(int i = 0; i < original.getChildren().size(); ++i) {
                // The child index restarts at 0 under every parent, so it is a position among
                // siblings, not a global position.
                BookmarkAdapter.addBookmarks(out, original.getChildren().get(i), i, level + 1);
            }
        }
    }

    public final Bookmark getBookmark(int position) {
        return this.items.get(position).bookmark;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.getBookmark(position);
    }

    @Override
    public final long getItemId(int position) {
        return ((long)this.items.get(position).hashCode());
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        OutlineViewHolder holder;
        // A row is inflated only when no recycled view is given; the holder keeps both TextViews
        // so the lookups by id run once per row.
        if(convertView == null) {
            convertView = this.inflater.inflate(R.layout.pspdf__outline_item, parent, false);
            convertView.setTag(new OutlineViewHolder(convertView));
        }

        holder = (OutlineViewHolder)convertView.getTag();
        BookmarkItem item = this.items.get(position);
        holder.titleView.setText(item.bookmark.getTitle());
        // Padding grows linearly with depth, and the other three sides are reset to 0.
        holder.titleView.setPadding(this.indentWidth * item.level, 0, 0, 0);
        TextView titleView = holder.titleView;
        int color = item.bookmark.getColor();
        // Black counts as "no color", so such rows take textColor instead.
        if(color == Color.BLACK) {
            color = this.textColor;
        }

        titleView.setTextColor(color);
        // The bookmark style is passed as the typeface style with no family, which keeps the
        // current family.
        holder.titleView.setTypeface(null, item.bookmark.getStyle());
        Action action = item.bookmark.getAction();
        // Only go-to actions carry a page. Recycled rows may still show an old number, so the else
        // branch hides it explicitly with GONE.
        if((action != null) && (action.getType() == ActionType.GOTO)) {
            holder.pageNumberView.setVisibility(View.VISIBLE);
            // The page is zero-based and is shown plus one, so page 0 reads "1".
            holder.pageNumberView.setText(String.valueOf((((GoToAction)action).getPage()) + 1));
            TextView pageNumberView = holder.pageNumberView;
            color = item.bookmark.getColor();
            if(color == Color.BLACK) {
                color = this.textColor;
            }

            pageNumberView.setTextColor(color);
        }
        else {
            holder.pageNumberView.setVisibility(View.GONE);
        }

        return convertView;
    }
}
