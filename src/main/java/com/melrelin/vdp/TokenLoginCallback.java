/*
 * Handles a session reply that is saved as Facebook login data. Success stores it with a password
 * derived from the user id, clears loading and finishes with result 101, the same code
 * LoginResponseCallback uses. Errors clear loading and show the login error dialog.
 */
package com.melrelin.vdp;

import android.content.Context;

import com.melrelin.vdp.rest.model.ApiStatus;
import com.melrelin.vdp.rest.model.SessionResponse;
import com.melrelin.vdp.rest.service.ApiCallback;
import com.melrelin.vdp.util.SessionManager;
import com.melrelin.vdp.util.Util;

import retrofit.client.Response;

class TokenLoginCallback extends ApiCallback<SessionResponse> {
    final LoginPhoneActivity activity;

    TokenLoginCallback(LoginPhoneActivity loginPhoneActivity, Context ctx) {
        super(ctx);
        this.activity = loginPhoneActivity;

    }

    @Override
    public void onSuccess(SessionResponse sessionResponse, Response response) {
        if (getHandled()) {
            return;
        }
        // the stored password is the user id hashed twice
        String shaPassword = Util.hash(Util.hash(String.valueOf(sessionResponse.getData().getUser().getId())));
        // Unlike LoginResponseCallback, the password here comes from the response, not from
        // activity.credentials.
        SessionManager.getInstance().saveFacebookLoginData(sessionResponse, shaPassword, true);
        activity.setLoading(false);
        activity.finishWithResult(101);



    }

    @Override
    public void onError(ApiStatus apiStatus) {
        if (getHandled()) {
            return;
        }

        activity.setLoading(false);
            BaseActivity.dialogHelper.showLoginError(
                    apiStatus.getMessage()
            );

    }
}
