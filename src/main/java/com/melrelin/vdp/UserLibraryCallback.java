/*
 * Saves the user's library, which SplashActivity requests when the user is logged in, as its
 * toString text under the "library" SessionManager key. Errors are ignored and leave any earlier
 * value in place. There is no getHandled check, so the write happens even after the activity has
 * moved on.
 */
package com.melrelin.vdp;

import android.content.Context;

import com.melrelin.vdp.rest.model.ApiStatus;
import com.melrelin.vdp.rest.model.UserLibrary;
import com.melrelin.vdp.rest.service.ApiCallback;
import com.melrelin.vdp.util.SessionManager;

import retrofit.client.Response;

class UserLibraryCallback extends ApiCallback<UserLibrary> {
    final SplashActivity activity;


    UserLibraryCallback(SplashActivity splashActivity, Context context) {
        super(context);
        activity = splashActivity;
    }

    @Override
    public void onSuccess(UserLibrary data, Response response) {

        String jsonData = data.toString();

        SessionManager.getInstance().setString("library", jsonData);

    }

    @Override
    public void onError(ApiStatus status) {

    }
}
