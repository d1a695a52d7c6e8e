/*
 * Handles the account reply that starts a payment in PeymentActivity. On success it keeps the
 * reply as the activity's session, clears loading and opens the payment dialog with the
 * transaction URL from the account's payment URLs. On error it only clears loading.
 */
package com.melrelin.vdp;

import android.content.Context;

import com.melrelin.vdp.rest.model.AccountResponse;
import com.melrelin.vdp.rest.model.ApiStatus;
import com.melrelin.vdp.rest.service.ApiCallback;

import retrofit.client.Response;

class PaymentLoadCallback extends ApiCallback<AccountResponse>{
    final PeymentActivity activity;

    PaymentLoadCallback(PeymentActivity peymentActivity, Context ct){
        super(ct);
        this.activity=peymentActivity;
    }
    @Override
    public void onError(ApiStatus apiStatus) {
        if (getHandled()) {
            return;
        }

            activity.setLoading(false);
    }
    @Override
    public void onSuccess(AccountResponse accountResponse, Response response) {

        if (getHandled()) {

            return;
        }



            // The session is set before the dialog opens, so it is in place while the dialog is
            // shown.
            activity.session=accountResponse;
        activity.setLoading(false);
        String paymentUrl=accountResponse.getAccount().getPaymentUrls().getTransactionUrl();
        activity.showPaymentDialog(paymentUrl);


    }
}
