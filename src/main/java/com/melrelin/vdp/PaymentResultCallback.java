/*
 * Handles the payment request result for PeymentActivity. An error clears loading and shows the
 * server's message through the shared BaseActivity dialog helper. A success clears loading, and
 * only when the returned status equals "SUCCESS" does it set RESULT_OK and finish the activity.
 */
package com.melrelin.vdp;

import android.app.Activity;

import com.melrelin.vdp.rest.model.ApiStatus;
import com.melrelin.vdp.rest.model.PeymentRequest;
import com.melrelin.vdp.rest.service.ApiCallback;

import retrofit.client.Response;

class PaymentResultCallback extends ApiCallback<PeymentRequest> {
            final PeymentActivity activity;

            /**
             * Unlike the other payment callbacks, this passes no context, so the implicit
             * no-argument ApiCallback constructor runs.
             */
            PaymentResultCallback(PeymentActivity peymentActivity) {

                activity = peymentActivity;
            }

            @Override
            public void onError(ApiStatus status) {
                if (!getHandled()) {
                    activity.setLoading(false);
                    BaseActivity.dialogHelper.showError(status.getMessage());
                }
            }

            @Override
            public void onSuccess(PeymentRequest data, Response response) {
                if (!getHandled()) {
                    activity.setLoading(false);
                    // Any other status leaves the activity open with loading cleared.
                    if (data.getData().getStatus().equals("SUCCESS")) {
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                }
            }
        }
