/*
 * ViewPager whose adapter can only be set through setBannerAdapter. That method keeps the adapter
 * in a field, and onAttachedToWindow sets it again each time the view is attached. A plain
 * setAdapter call does nothing. When the height spec is AT_MOST, the pager sizes itself to a
 * height derived from its measured width.
 */
package com.melrelin.vdp.custom.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class BannerViewPager extends ViewPager {


    PagerAdapter adapter;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (adapter != null) {
            super.setAdapter(adapter);
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Ignored: the adapter is only set through setBannerAdapter.
    }

    public void setBannerAdapter(PagerAdapter adapter) {

        this.adapter = adapter;
        super.setAdapter(adapter);
    }

    /**
     * standard constructor
     *
     * @param context the {@link Context}
     */
    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        boolean wrapHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST;

        // Only an AT_MOST height spec is replaced; EXACTLY and UNSPECIFIED keep the first
        // measurement. Example: a measured width of 800 gives a height of round(800 * 0.5375) =
        // 430, and the second super.onMeasure then fixes both sizes exactly.
        if (wrapHeight) {
            // Keep the current measured width.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);

            // Measure the height.
            int height = Math.round(getMeasuredWidth() * .5375f);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

            // Re-measure with new height.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
