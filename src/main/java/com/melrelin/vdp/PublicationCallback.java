/*
 * Handles a publication request from DescriptionActivity, with no getHandled check. A response
 * reporting failure calls the activity's publication method again, using its libraryCallback. A
 * success marks the activity's subscription as subscribed with status 0 and posts a
 * StateSubscriptionWrapper around it on the default EventBus. Errors are ignored.
 */
package com.melrelin.vdp;

import com.melrelin.vdp.rest.model.ApiStatus;
import com.melrelin.vdp.rest.model.StateSubscriptionWrapper;
import com.melrelin.vdp.rest.model.SuccessResponse;
import com.melrelin.vdp.rest.service.ApiCallback;

import retrofit.client.Response;

class PublicationCallback extends ApiCallback<SuccessResponse> {
    final DescriptionActivity activity;

    PublicationCallback(DescriptionActivity descriptionActivity) {
        activity = descriptionActivity;
    }

    @Override
    public void onSuccess(SuccessResponse data, Response response) {
        if (!data.isSuccess()) {
            activity.apiServiceClass.publication(activity.productId, activity.libraryCallback);
        } else {
            activity.subscription.setSubscribed(true);
            activity.subscription.setStatus(0);
            de.greenrobot.event.EventBus.getDefault().post(new StateSubscriptionWrapper(activity.subscription));
        }
    }

    @Override
    public void onError(ApiStatus status) {

    }
}
