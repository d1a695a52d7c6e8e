/*
 * Handles the reply to an account login request from LoginPhoneActivity. Success stores the
 * returned user with the password held in the activity's credentials map and closes the screen
 * with result 222. Failure marks the session logged out and shows the server message. Both paths
 * return at once when getHandled() reports true.
 */
package com.melrelin.vdp;

import android.content.Context;

import com.melrelin.vdp.rest.model.ApiStatus;
import com.melrelin.vdp.rest.model.UserResponse;
import com.melrelin.vdp.rest.service.ApiCallback;
import com.melrelin.vdp.util.SessionManager;

import retrofit.client.Response;

class AccountLoginCallback extends ApiCallback<UserResponse> {
    final LoginPhoneActivity activity;

    AccountLoginCallback( LoginPhoneActivity loginPhoneActivity, Context context){
        super(context);
        this.activity=loginPhoneActivity;

    }
    @Override
    public void onSuccess(UserResponse userResponse, Response response) {
        if (getHandled()) {
            return;
        }
        SessionManager.getInstance().saveUserData(userResponse, activity.credentials.get("password"), true);
        activity.setLoading(false);
        activity.finishWithResult(222);

    }

    @Override
    public void onError(ApiStatus apiStatus) {


        if (getHandled()) {
            return;
        }


        SessionManager.getInstance().setLoggedIn(false);
        activity.setLoading(false);

        BaseActivity.dialogHelper.showError(
                apiStatus.getMessage()
        );
    }
}
