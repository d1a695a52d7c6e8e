/*
 * Issue list screen contract: handles item clicks and supplies the issues request, banner data,
 * side menu and a WebViewClient.
 */
package com.melrelin.vdp.auth;

import android.view.View;

import com.melrelin.vdp.rest.model.Issue;
import com.melrelin.vdp.rest.model.IssuesRequest;
import com.melrelin.vdp.rest.model.RequestBanner;

public interface IssueListView extends WebViewClientProvider {

    void onItemClick(View parent, int position, Issue item);

    IssuesRequest getRequest();

    RequestBanner getBannerData();

    com.e.a.a_2 getSideMenu();
}
