/*
 * Final step of the store load, which runs after StoreIssuesCallback. On success, the splash
 * data's string form is saved under "Splash" when it has a portrait; otherwise that key is set to
 * null. A new StoreFragment then replaces the main container, the loading overlay is hidden, and
 * the banner is kept on the activity for getBannerData. On error only the overlay is hidden.
 */
package com.melrelin.vdp;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.melrelin.vdp.rest.model.ApiStatus;
import com.melrelin.vdp.rest.model.RequestBanner;
import com.melrelin.vdp.rest.service.ApiCallback;
import com.melrelin.vdp.ui.StoreFragment;
import com.melrelin.vdp.util.SessionManager;

import retrofit.client.Response;

class StoreBannerCallback extends ApiCallback<RequestBanner> {

    final StoreActivitiy activity;

    StoreBannerCallback(StoreActivitiy activitiy) {

        activity = activitiy;

    }

    @Override
    public void onError(ApiStatus status) {
        if (!getHandled()) {
            activity.loadingView
                    .setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(RequestBanner data, Response response) {

        if (!getHandled()) {

            // A splash without a portrait is stored as null, the same as having no splash at all.
            if (data.getData().getSplash() != null && data.getData().getSplash().getPortrait() != null)
                SessionManager.getInstance().setString("Splash", data.getData().getSplash().toString());
            else
                SessionManager.getInstance().setString("Splash", null);


            // Kept on the activity so onStart can reattach it later.
            activity.currentFragment = StoreFragment.newInstance();
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.main_fragment, activity.currentFragment);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.commit();
            activity.loadingView
                    .setVisibility(View.GONE);

            activity.banner = data;
        }
    }

}
