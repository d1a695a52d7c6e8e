/*
 * RecyclerView decoration for orientation 0 or 1: getItemOffsets reserves dividerSize pixels
 * around each item, and in orientation 1 onDrawOver paints a drawable in the gap below each
 * attached child. The constructor picks the drawable by orientation. dividerSize stays 0 until
 * setDividerSize runs, and both the offsets and the drawing positions read it.
 */
package com.melrelin.vdp.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melrelin.vdp.R;

/**
 * RecyclerView item decoration - give additional space around items
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private static final int[] DIVIDER_ATTRS = new int[]{
            android.R.attr.listDivider,
            R.drawable.list_divider
    };
    int dividerSize;
    int dividerPadding = 10;
    private Drawable divider;
    private Context context;
    /**
     * Current orientation. Either 0 (horizontal) or 1 (vertical).
     */
    private int orientation;

    /**
     * Creates a divider {@link RecyclerView.ItemDecoration} that can be used with a
     * {@link android.support.v7.widget.LinearLayoutManager}.
     *
     * @param context     Current context, it will be used to access resources.
     * @param orientation Divider orientation. Should be 0 (horizontal) or 1 (vertical).
     */
    public DividerItemDecoration(Context context, int orientation) {
        final TypedArray a = context.obtainStyledAttributes(DIVIDER_ATTRS);
        // Orientation 0 takes the horizontal drawable and every other value takes list_divider.
        // Any value other than 0 or 1 is then rejected by setOrientation, whose exception escapes
        // the constructor.
        if (orientation == 0) {
            divider = ResourcesCompat.getDrawable(context.getResources(), R.drawable.list_divider_horizontal, null);
        } else {
            divider = ResourcesCompat.getDrawable(context.getResources(), R.drawable.list_divider, null);
        }
        a.recycle();
        this.context = context;
        setOrientation(orientation);
    }

    /**
     * Takes a dimension resource id, not pixels: getDimension converts it and the cast truncates,
     * so 8.6px gives 8 and dividerPadding 4. It returns this so it can be chained after
     * construction.
     */
    public DividerItemDecoration setDividerSize(int size) {
        dividerSize = (int) context.getResources().getDimension(size);
        dividerPadding = dividerSize / 2;
        return this;
    }


    /**
     * Sets the orientation for this divider.
     *
     * @param orientation 0 (horizontal) or 1 (vertical)
     */
    public void setOrientation(int orientation) {
        if (orientation != 0 && orientation != 1) {
            throw new IllegalArgumentException(
                    "invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == 1) {
            drawVertical(c, parent);
        }

    }


    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        // The right edge stops dividerSize short of the parent's inner edge, which matches the
        // right offset reserved in getItemOffsets.
        final int right = parent.getWidth() - parent.getPaddingRight() - dividerSize;

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // With zero margins the gap to the next child is twice dividerSize (this item's bottom
            // offset plus the next item's top offset), so the divider starts at its middle. For
            // example, bottom 200 and size 8 give top 208, and a 2px drawable gives bottom 210.
            final int top = child.getBottom() + params.bottomMargin + dividerSize;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left + child.getPaddingLeft(), top, right - child.getPaddingRight(), bottom);
            divider.draw(c);
        }

    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (orientation == 1) {
            outRect.set(0, dividerSize, dividerSize, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }

    }
}
