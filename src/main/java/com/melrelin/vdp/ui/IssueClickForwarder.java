/*
 * Store grid item listener that passes each issue click, with its view and position, to the
 * fragment's storeListener. That listener must be set before any click arrives.
 */
package com.melrelin.vdp.ui;

import android.view.View;

import com.melrelin.vdp.adapter.IssueItemListener;
import com.melrelin.vdp.rest.model.Issue;

class IssueClickForwarder implements IssueItemListener {
    final StoreFragment fragment;

    IssueClickForwarder(StoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position, Issue issue) {
        fragment.storeListener.onItemClick(view, position, issue);
    }
}
