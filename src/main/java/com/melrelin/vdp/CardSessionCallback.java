/*
 * Answers the card-form payment session that PeymentActivity.close requests. On success it stores
 * the session, hides the spinner and shows the card form; on failure it hides the spinner and
 * shows the server's message.
 */
package com.melrelin.vdp;

import android.content.Context;

import com.melrelin.vdp.rest.model.AccountResponse;
import com.melrelin.vdp.rest.model.ApiStatus;
import com.melrelin.vdp.rest.service.ApiCallback;

import retrofit.client.Response;

class CardSessionCallback extends ApiCallback<AccountResponse> {
    final PeymentActivity activity;

    CardSessionCallback(PeymentActivity peymentActivity, Context context) {
        super(context);
        activity = peymentActivity;
    }

    @Override
    public void onError(ApiStatus status) {
        if (!getHandled()) {
            activity.setLoading(false);
            BaseActivity.dialogHelper.showPaymentError(status.getMessage());
        }
    }

    @Override
    public void onSuccess(AccountResponse session, Response response) {
        if (!getHandled()) {
            // The stored session's account id is what loadParams and checkStatus later send as the
            // payment id.
            activity.session = session;
            activity.setLoading(false);
            activity.showCardForm();
        }
    }
}
