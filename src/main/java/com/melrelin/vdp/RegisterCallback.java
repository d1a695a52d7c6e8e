/*
 * Handles the registration reply for LoginPhoneActivity. Success leaves the user logged out,
 * clears loading and finishes with result -121 rather than the 101 the login callbacks use.
 * Failure clears loading and shows the server message.
 */
package com.melrelin.vdp;

import android.content.Context;

import com.melrelin.vdp.rest.model.ApiStatus;
import com.melrelin.vdp.rest.model.EmptyModel;
import com.melrelin.vdp.rest.service.ApiCallback;
import com.melrelin.vdp.util.SessionManager;

import retrofit.client.Response;

class RegisterCallback extends ApiCallback<EmptyModel> {
    final LoginPhoneActivity activity;

    RegisterCallback(LoginPhoneActivity loginPhoneActivity, Context ctx) {
        super(ctx);
        this.activity = loginPhoneActivity;
    }

    @Override
    public void onSuccess(EmptyModel emptyModel, Response response) {
        if (getHandled()) {
            return;
        }

            // Registration saves no session, unlike the login callbacks.
            SessionManager.getInstance().setLoggedIn(false);
            activity.setLoading(false);
            activity.finishWithResult(-121);


    }

    @Override
    public void onError(ApiStatus apiStatus) {

        if (getHandled()) {
            return;
        }


        activity.setLoading(false);

            BaseActivity.dialogHelper.showError(
                    apiStatus.getMessage()
            );

    }
}
