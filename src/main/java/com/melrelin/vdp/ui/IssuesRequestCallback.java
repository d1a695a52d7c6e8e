/*
 * Handles a request for more store issues. On success it appends each returned issue at the
 * current end of the adapter. On success or error it sets the fragment's resumed flag back to
 * true, which lets scrolling request another page.
 */
package com.melrelin.vdp.ui;

import android.content.Context;

import com.melrelin.vdp.rest.model.ApiStatus;
import com.melrelin.vdp.rest.model.IssuesRequest;
import com.melrelin.vdp.rest.service.ApiCallback;

import retrofit.client.Response;

class IssuesRequestCallback extends ApiCallback<IssuesRequest> {
    final StoreFragment fragment;

    IssuesRequestCallback(StoreFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onError(ApiStatus status) {
        fragment.resumed = true;
        if(this.getHandled()) {
            ;
        }

    }

    @Override
    public void onSuccess(IssuesRequest request, Response response) {
        // Nothing is appended when the base callback reports the response as already handled, or
        // when no data came back.
        if(!this.getHandled() && request.getData().size() > 0) {
            for(int i = 0; i < request.getData().size(); ++i) {
                fragment.issueAdapter.addIssue(request.getData().get(i), fragment.issueAdapter.getItemCount());
            }
        }

        fragment.resumed = true;
    }
}
