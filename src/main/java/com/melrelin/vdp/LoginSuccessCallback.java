/*
 * Handles the first step of a chained login. When the reply code is 200, it saves the activity's
 * credentials map and calls loginWithStoredCredentials to start a further request. Errors clear
 * loading and show the login error dialog.
 */
package com.melrelin.vdp;

import android.content.Context;

import com.melrelin.vdp.rest.model.ApiStatus;
import com.melrelin.vdp.rest.model.SessionResponse;
import com.melrelin.vdp.rest.service.ApiCallback;
import com.melrelin.vdp.util.SessionManager;

import retrofit.client.Response;

class LoginSuccessCallback extends ApiCallback<SessionResponse> {
    final LoginPhoneActivity loginPhoneActivity;

    LoginSuccessCallback(LoginPhoneActivity loginPhoneActivity, Context ctx){
        super(ctx);
        this.loginPhoneActivity=loginPhoneActivity;
    }

    @Override
    public void onSuccess(SessionResponse sessionResponse, Response response) {
        if (getHandled()) {
            return;
        }

        // Loading is not cleared on this path, and any code other than 200 leaves the screen
        // unchanged.
        if (sessionResponse.getCode()==200) {

            SessionManager.getInstance().saveMap(loginPhoneActivity.credentials);
            loginPhoneActivity.loginWithStoredCredentials();

        }


    }

    @Override
    public void onError(ApiStatus apiStatus) {

        if (getHandled()) {
            return;
        }


        loginPhoneActivity.setLoading(false);

            BaseActivity.dialogHelper.showLoginError(
                    apiStatus.getMessage()
            );


    }
}
