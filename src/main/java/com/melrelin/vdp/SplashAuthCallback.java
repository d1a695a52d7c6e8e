/*
 * First step of the splash sign-in chain. A successful session response stores the returned server
 * in SessionManager, rebuilds the activity's API service, and asks that server for a token using
 * the original params, with tokenCallback receiving the reply. On error the service is rebuilt
 * anyway. If no auth value is stored under its key, the error message is shown in a dialog;
 * otherwise the flow moves straight on to the version check through versionCallback.
 */
package com.melrelin.vdp;

import android.content.Context;

import com.melrelin.vdp.rest.model.ApiStatus;
import com.melrelin.vdp.rest.model.SessionResponse;
import com.melrelin.vdp.rest.service.ApiCallback;
import com.melrelin.vdp.rest.service.DmagsService;
import com.melrelin.vdp.rest.service.ServiceFactory;
import com.melrelin.vdp.util.SessionManager;

import java.util.HashMap;

import retrofit.client.Response;

class SplashAuthCallback extends ApiCallback<SessionResponse> {
    final SplashActivity activity;
    /**
     * Raw HashMap of token request parameters, forwarded unchanged to getToken.
     */
    final HashMap params;

    SplashAuthCallback(SplashActivity splashActivity, Context context, HashMap params) {
        super(context);
        activity = splashActivity;
        this.params = params;
    }

    @Override
    public void onSuccess(SessionResponse data, Response response) {
        if (!getHandled()) {
            SessionManager.getInstance().setString("server", data.getData().getServer());
            activity.service = ServiceFactory.createApi(DmagsService.class);
            // The token service base is built from the server just received, wrapped in the http
            // scheme and followed by the api/v1.0 path.
            ServiceFactory.createTokenService("http://" + data.getData().getServer() + "/api/v1.0/")
                    .getToken(params, activity.tokenCallback);

        }
    }

    @Override
    public void onError(ApiStatus status) {
        if (!getHandled()) {
            activity.service = ServiceFactory.createApi(DmagsService.class);
            if ((SessionManager.getInstance().getString("Dmags Auth") == null)) {
                activity.showErrorDialog(status.getMessage());
            } else {
                activity.service.version(1, activity.versionCallback);
            }
        }
    }
}
