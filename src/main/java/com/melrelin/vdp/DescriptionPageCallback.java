/*
 * Receives price plans for the description screen, appends them to the activity's choice list and
 * resets the subscription control. The reset is broadcast on the default EventBus as a
 * StateSubscriptionWrapper so subscribers can redraw. Nothing happens on error beyond the handled
 * check.
 */
package com.melrelin.vdp;

import android.content.Context;

import com.melrelin.vdp.rest.model.ApiStatus;
import com.melrelin.vdp.rest.model.PricePlanResponse;
import com.melrelin.vdp.rest.model.StateSubscriptionWrapper;
import com.melrelin.vdp.rest.service.ApiCallback;

import retrofit.client.Response;

class DescriptionPageCallback extends ApiCallback<PricePlanResponse> {
    final DescriptionActivity activity;

    DescriptionPageCallback(DescriptionActivity activity, Context ctx) {
        super(ctx);
        this.activity = activity;

    }

    @Override
    public void onSuccess(PricePlanResponse pricePlanResponse, Response response) {
        // This runs before the handled check, so the response is kept on the activity even when
        // the rest of the method is skipped.
        activity.issueLibraries = pricePlanResponse;
        if (getHandled()){
            return;
        }
        if (pricePlanResponse.getPlans() != null && pricePlanResponse.getPlans().size() > 0) {
            if (activity.libraryChoices != null){
                activity.libraryChoices.addAll(pricePlanResponse.getPlans());
            }

            if (getHandled()) {
                return;
            }


            activity.subscription.setSelected(false);
            activity.subscription.setState(0);
            de.greenrobot.event.EventBus.getDefault().post(new StateSubscriptionWrapper(activity.subscription));
        }

    }

    @Override
    public void onError(ApiStatus apiStatus) {
        if (getHandled()) {
            return;
        }
    }
}
