/*
 * Fetches the account session for PeymentActivity. On success it stores the session on the
 * activity, where PaymentWebViewClient later reads the payment URLs, clears loading and calls
 * showWaiting with 300000L. An error only clears loading.
 */
package com.melrelin.vdp;

import android.content.Context;

import com.melrelin.vdp.rest.model.AccountResponse;
import com.melrelin.vdp.rest.model.ApiStatus;
import com.melrelin.vdp.rest.service.ApiCallback;

import retrofit.client.Response;

class PaymentStatusCallback extends ApiCallback<AccountResponse> {
        final PeymentActivity activity;

        PaymentStatusCallback(PeymentActivity peymentActivity, Context context) {
            super(context);
            activity =peymentActivity;
        }

        @Override
        public void onError(ApiStatus status) {
            if (!getHandled()) {
                activity.setLoading(false);
            }
        }

        @Override
        public void onSuccess(AccountResponse session, Response response) {
            if (!getHandled()) {
                // This must be set before a payment page navigates, because PaymentWebViewClient
                // dereferences it on every navigation.
                activity.session = session;
                activity.setLoading(false);
                activity.showWaiting(300000L);
            }
        }
    }
