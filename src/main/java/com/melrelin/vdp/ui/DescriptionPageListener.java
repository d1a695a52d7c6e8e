/*
 * Keeps the description fragment's current position in step with its pager and reports each page
 * change.
 */
package com.melrelin.vdp.ui;

import android.support.v4.view.ViewPager;

import com.google.android.gms.analytics.HitBuilders;
import com.melrelin.vdp.App;
import com.melrelin.vdp.TrackerId;
import com.melrelin.vdp.rest.model.Issue;

/**
 * On each onPageSelected(position) call, this records the position, sends a tracker event for that issue, and
 * notifies storeListener.
 */
class DescriptionPageListener extends ViewPager.SimpleOnPageChangeListener {
    final DescriptionFragment fragment;

    DescriptionPageListener(DescriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        // Each selected page's fragment is cast to StateFragment, so every fragment the adapter
        // returns must be one. Its layout listener is added again before the position is recorded.
        super.onPageSelected(position);
        ((StateFragment) fragment.pagerAdapter.getFragment(position)).addLayoutListener();
        this.fragment.position = position;
        if (fragment.issues.size() > 0) {
            // The tracking label joins the issue title and its publish date with a dash.
            Issue issue = fragment.issues.get(position);
            App.getInstance().getTracker(TrackerId.APP_TRACKER).send(new HitBuilders.EventBuilder().setCategory("Preview Scroll").setAction("Scroll").setLabel(issue.getTitle() + "-" + issue.getPublishDate()).build());
        }

        // storeListener is optional. When it is set, it receives the page's issue and position as
        // if the issue had been clicked.
        if(fragment.storeListener != null) {
            fragment.storeListener.onIssueClicked(fragment.issues.get(position), position);
        }

    }
}
