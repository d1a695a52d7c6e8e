/*
 * Handles a session response that carries a token during the splash flow. On success it saves the
 * token as the SessionManager auth token and starts the version check. On error it shows the
 * message only when no auth value is stored; otherwise it goes on to the version check with
 * whatever token was stored before.
 */
package com.melrelin.vdp;

import android.content.Context;

import com.melrelin.vdp.rest.model.ApiStatus;
import com.melrelin.vdp.rest.model.SessionResponse;
import com.melrelin.vdp.rest.service.ApiCallback;
import com.melrelin.vdp.util.SessionManager;

import retrofit.client.Response;

class SplashVersionCallback extends ApiCallback<SessionResponse> {
    final SplashActivity activity;

    SplashVersionCallback(SplashActivity splashActivity, Context context) {
        super(context);
        activity = splashActivity;
    }

    @Override
    public void onSuccess(SessionResponse data, Response response) {
        if (!getHandled()) {
            SessionManager.getInstance().setAuthToken(data.getData().getToken());
            activity.service.version(1, activity.versionCallback);
        }
    }

    @Override
    public void onError(ApiStatus status) {
        if (!getHandled()) {
            if (SessionManager.getInstance().getString("Dmags Auth") == null) {
                activity.showErrorDialog(status.getMessage());
            } else {
                activity.service.version(1, activity.versionCallback);
            }
        }
    }
}
