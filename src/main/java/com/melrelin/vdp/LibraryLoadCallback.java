/*
 * Loads the user library for LibraryPhoneActivity. A success with entries is cached as JSON under
 * the "library" key before it is shown, and every success is shown. On error the loading view is
 * hidden and the cached copy, if one exists, is shown instead.
 */
package com.melrelin.vdp;

import android.content.Context;
import android.view.View;

import com.melrelin.vdp.rest.model.ApiStatus;
import com.melrelin.vdp.rest.model.UserLibrary;
import com.melrelin.vdp.rest.service.ApiCallback;
import com.melrelin.vdp.util.SessionManager;

import retrofit.client.Response;

class LibraryLoadCallback extends ApiCallback<UserLibrary> {
    final LibraryPhoneActivity activity;

    LibraryLoadCallback(LibraryPhoneActivity libraryPhoneActivity, Context ctx) {
        super(ctx);
        this.activity = libraryPhoneActivity;
    }


    @Override
    public void onSuccess(UserLibrary userLibrary, Response response) {
        if (getHandled()) return;

        // An empty list is shown but not cached, so it never overwrites an earlier non-empty
        // cache.
        if (userLibrary.getLibraries().size() > 0) {
            String libraryJson = userLibrary.toString();
            SessionManager.getInstance().setString("library", libraryJson);
        }

        activity.showLibrary(userLibrary);
    }

    @Override
    public void onError(ApiStatus apiStatus) {
        if (getHandled()) {
            return;
        }

        activity.webViewloading.setVisibility(View.GONE);
        // fall back to the last cached library
        String libraryJsonString = SessionManager.getInstance().getString("library");
        if (libraryJsonString != null) {
            UserLibrary userLibrary = UserLibrary.fromJson(libraryJsonString);
            activity.showLibrary(userLibrary);
        }
    }
}
