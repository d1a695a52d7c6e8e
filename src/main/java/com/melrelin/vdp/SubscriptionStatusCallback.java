/*
 * Handles a subscription payment's status for DescriptionActivity. PAID refreshes the library and
 * any other status hides the loading view. A failure hides the view and shows the error message,
 * and both paths do nothing once the handled flag is set.
 */
package com.melrelin.vdp;

import android.content.Context;
import android.view.View;

import com.melrelin.vdp.rest.model.ApiStatus;
import com.melrelin.vdp.rest.model.PaymentResultResponse;
import com.melrelin.vdp.rest.service.ApiCallback;

import retrofit.client.Response;

class SubscriptionStatusCallback extends ApiCallback<PaymentResultResponse> {
    final DescriptionActivity activity;

    SubscriptionStatusCallback(DescriptionActivity descriptionActivity, Context ctx) {
        super(ctx);
        this.activity = descriptionActivity;

    }

    @Override
    public void onError(ApiStatus apiStatus) {
        if (getHandled()) {
            return;
        }
        activity.loading.setVisibility(View.GONE);

        BaseActivity.dialogHelper.showPaymentError(
                apiStatus.getMessage()
        );
    }

    @Override
    public void onSuccess(PaymentResultResponse paymentResultResponse, Response response) {
        if (getHandled()) {
            return;
        }


        // Only the exact, case-sensitive "PAID" counts as paid; for example "paid" or "PENDING" go
        // to the else branch.
        String paymentResult = paymentResultResponse.getResult().getStatus();
        if (paymentResult.equals("PAID")){


            activity.refreshLibrary();
        } else {
            activity.loading.setVisibility(View.GONE);

        }
    }
}
