/*
 * Handles the payment details response for PeymentActivity, but only while the callback is not
 * marked handled. An error only clears the loading state. A success whose result and state are
 * both non-null goes to handlePaymentState; any other success is ignored, and loading is left as
 * it was.
 */
package com.melrelin.vdp;

import android.content.Context;

import com.melrelin.vdp.rest.model.ApiStatus;
import com.melrelin.vdp.rest.model.PaymentResultResponse;
import com.melrelin.vdp.rest.service.ApiCallback;

import retrofit.client.Response;

class PaymentDetailsCallback extends ApiCallback<PaymentResultResponse> {
	final PeymentActivity activity;

	PaymentDetailsCallback(PeymentActivity peymentActivity, Context context) {
		super(context);
		activity = peymentActivity;
	}

	@Override
	public void onError(ApiStatus status) {
		if (!getHandled()) {
			activity.setLoading(false);
		}
	}

	@Override
	public void onSuccess(PaymentResultResponse data, Response response) {
		if (!getHandled()) {
			if (data != null && data.getResult() != null
					&& data.getResult().getState() != null) {
				activity.handlePaymentState(data);
			}
		}
	}
}
