/*
 * Decides what the splash screen does after the version check. If no update is required, or if the
 * check fails, it first requests the user's library when logged in and then opens the store right
 * away. If an update is required, a dialog offers cancel, which goes through finishListener, or
 * continue, which goes through continueListener.
 */
package com.melrelin.vdp;

import android.app.AlertDialog;
import android.content.Context;

import com.melrelin.vdp.rest.model.ApiStatus;
import com.melrelin.vdp.rest.model.UpdateResponse;
import com.melrelin.vdp.rest.service.ApiCallback;
import com.melrelin.vdp.util.SessionManager;

import retrofit.client.Response;

class SplashNewVersionCallback extends ApiCallback<UpdateResponse> {
    final SplashActivity activity;

    SplashNewVersionCallback(SplashActivity splashActivity, Context context) {
        super(context);
        activity = splashActivity;
    }

    @Override
    public void onSuccess(UpdateResponse data, Response response) {
        if (!getHandled()) {
            // userLibrary is asynchronous, so openStore runs without waiting for the library to be
            // stored.
            if (!data.getUpdate().isUpdateRequired()) {
                if (SessionManager.getInstance().isLoggedIn()) {
                    activity.apiService.userLibrary(activity.libraryCallback);
                }
                activity.openStore();
            } else {
                new AlertDialog.Builder(activity)
                        .setNegativeButton(activity.getString(R.string.cancel), activity.finishListener)
                        .setPositiveButton(activity.getResources().getString(R.string.continues), activity.continueListener)
                        .setMessage(activity.getResources().getString(R.string.new_version))
                        .show();
            }
        }

    }

    @Override
    public void onError(ApiStatus status) {
        // A failed check is treated like no update being required, so the store opens even when
        // the version endpoint cannot be reached.
        if (!getHandled()) {
            if (SessionManager.getInstance().isLoggedIn()) {
                activity.apiService.userLibrary(activity.libraryCallback);
            }
            activity.openStore();
        }
    }
}
