/*
 * Handles the session reply to a login request from LoginPhoneActivity. It clears loading, and
 * only when the response carries data with a token does it save the session with the credentials
 * password and finish with result 101. Errors show the server message in the shared login error
 * dialog.
 */
package com.melrelin.vdp;

import android.content.Context;

import com.melrelin.vdp.rest.model.ApiStatus;
import com.melrelin.vdp.rest.model.SessionResponse;
import com.melrelin.vdp.rest.service.ApiCallback;
import com.melrelin.vdp.util.SessionManager;

import retrofit.client.Response;

class LoginResponseCallback extends ApiCallback<SessionResponse> {
    final LoginPhoneActivity activity;

    LoginResponseCallback(LoginPhoneActivity loginPhoneActivity, Context ctx) {
        super(ctx);
        this.activity = loginPhoneActivity;

    }

    @Override
    public void onSuccess(SessionResponse sessionResponse, Response response) {
        if (getHandled()) {
            return;
        }


        activity.setLoading(false);
        // A success without a token leaves the screen open and shows no message.
        if (sessionResponse!=null && sessionResponse.getData() != null &&
                sessionResponse.getData().getToken() != null) {
            SessionManager.getInstance().saveLoginData(sessionResponse,
                    activity.credentials.get("password"), true);
            activity.finishWithResult(101);
        }

    }

    @Override
    public void onError(ApiStatus apiStatus) {
        if (getHandled()) {
            return;
        }

        BaseActivity.dialogHelper.showLoginError(
                apiStatus.getMessage()
        );

        activity.setLoading(false);


    }
}
