/*
 * Turns the account reply of a payment into a payment finish call. It takes the account password
 * and payment id and sends them with a fixed "free" signature through apiService.paymentFinish,
 * and the activity's subscriptionCallback handles that result. Errors hide the loading view and
 * show the server message.
 */
package com.melrelin.vdp;

import android.content.Context;
import android.view.View;

import com.melrelin.vdp.rest.model.AccountResponse;
import com.melrelin.vdp.rest.model.ApiStatus;
import com.melrelin.vdp.rest.service.ApiCallback;

import java.util.HashMap;

import retrofit.client.Response;

class PaymentFinishCallback extends ApiCallback<AccountResponse> {
    final DescriptionActivity activity;

    PaymentFinishCallback(DescriptionActivity descriptionActivity, Context context) {
        super(context);
        this.activity = descriptionActivity;
    }

    @Override
    public void onError(ApiStatus apiStatus) {
        if (getHandled()) {
            return;
        }
        activity.loading.setVisibility(View.GONE);

        BaseActivity.dialogHelper.showError(
                apiStatus.getMessage()
        );
    }

    @Override
    public void onSuccess(AccountResponse accountResponse, Response response) {
        if (getHandled()) {
            return;
        }

        String password = accountResponse.getAccount().getPassword();
        // The payment id goes to paymentFinish as a string, in its first argument.
        String paymentId = String.valueOf(accountResponse.getAccount().getPaymentId());

        HashMap<String, String> options = new HashMap<>();
        options.put("password", password);
        options.put("signature", "free");

        // The loading view is not hidden here, since this callback only chains the next request.
        activity.apiService.paymentFinish(paymentId, options, activity.subscriptionCallback);

    }
}
