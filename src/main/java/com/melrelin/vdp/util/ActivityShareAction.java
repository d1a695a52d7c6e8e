/*
 * Captures an activity, issue, URI and title so that sharing the issue can run later through the
 * Refreshable interface; refresh passes all four unchanged to Util.shareIssue each time it is
 * called.
 */
package com.melrelin.vdp.util;

import android.app.Activity;
import android.net.Uri;

import com.melrelin.vdp.auth.Refreshable;
import com.melrelin.vdp.rest.model.IssueForm;

final class ActivityShareAction implements Refreshable {
    final Activity activity;
    final IssueForm magazine;
    final Uri uri;
    final String title;

    ActivityShareAction(final Activity activity, final IssueForm magazine, final Uri uri, final String title) {
        this.activity = activity;
        this.magazine = magazine;
        this.uri = uri;
        this.title = title;
    }

    @Override
    public void refresh() {
        Util.shareIssue(activity, magazine, uri, title);
    }
}
