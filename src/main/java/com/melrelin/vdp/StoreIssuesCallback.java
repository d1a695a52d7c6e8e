/*
 * Handles the issue list request from StoreActivitiy. On success it requests the banner through
 * bannerCallback and stores the list both on the activity and in App, where DeepLinkWebViewClient
 * looks up issues by id. On error it hides the overlay and shows the server's message.
 */
package com.melrelin.vdp;

import android.content.Context;
import android.view.View;

import com.melrelin.vdp.rest.model.ApiStatus;
import com.melrelin.vdp.rest.model.IssuesRequest;
import com.melrelin.vdp.rest.service.ApiCallback;

import retrofit.client.Response;

class StoreIssuesCallback extends ApiCallback<IssuesRequest> {
    final StoreActivitiy activity;

    StoreIssuesCallback(StoreActivitiy activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(IssuesRequest issuesRequest, Response response) {
        if (!getHandled()) {
            // This chains the second request; the overlay stays up until StoreBannerCallback hides
            // it.
            activity.dmagsService.banner(activity.bannerCallback);
            activity.issuesRequest = issuesRequest;
            App.getInstance().setIssuesRequest(issuesRequest);
        }
    }

    @Override
    public void onError(ApiStatus status) {
        if (!getHandled()) {
            activity.loadingView
                    .setVisibility(View.GONE);
            activity.errorHelper.showError(status.getMessage());
        }
    }

}
