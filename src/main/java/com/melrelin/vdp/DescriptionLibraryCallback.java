/*
 * Handles the user library reply on the description screen. It hides the spinner, keeps the list
 * on the activity, caches it as JSON under the "library" key (the key LibraryLoadCallback falls
 * back to) and then rebuilds the description fragment through FragmentCommitRunnable. Errors only
 * hide the spinner.
 */
package com.melrelin.vdp;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.melrelin.vdp.rest.model.ApiStatus;
import com.melrelin.vdp.rest.model.UserLibrary;
import com.melrelin.vdp.rest.service.ApiCallback;
import com.melrelin.vdp.util.SessionManager;

import java.util.ArrayList;

import retrofit.client.Response;

class DescriptionLibraryCallback extends ApiCallback<UserLibrary> {
    final DescriptionActivity activity;

    DescriptionLibraryCallback(DescriptionActivity activity, Context ctx) {
        super(ctx);
        this.activity = activity;

    }

    @Override
    public void onSuccess(UserLibrary lib, Response response) {
        if (getHandled()) {
            return;
        }

        activity.loading.setVisibility(View.GONE);

        // A null or empty list becomes a new empty ArrayList, so activity.libraries is non-null
        // after any success.
        if (lib.getLibraries() != null && lib.getLibraries().size() > 0) {
            activity.libraries = lib.getLibraries();
        } else {
            activity.libraries = new ArrayList<>();
        }

        String jsonStore = lib.toString();
        SessionManager.getInstance().setString("library", jsonStore);
        // Posting defers the fragment replacement to a later pass of this thread's message loop,
        // after onSuccess has returned.
        Handler handler = new Handler();
        Runnable r =new FragmentCommitRunnable(this);
        handler.post(r);
    }

    @Override
    public void onError(ApiStatus apiStatus) {
        if (getHandled()) {
            return;
        }
        activity.loading.setVisibility(View.GONE);

    }
}
