/*
 * Runs the start-up. onCreate sends the utility parameter map to the auth endpoint on a 20-second
 * client, and the answers go to callbacks built here with this activity. onStart and onStop toggle
 * the handled flag of the auth, token and version callbacks, so they can ignore answers that
 * arrive while the screen is stopped; libraryCallback is in neither toggle.
 */
package com.melrelin.vdp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.melrelin.vdp.rest.model.SessionResponse;
import com.melrelin.vdp.rest.model.Splash;
import com.melrelin.vdp.rest.model.UpdateResponse;
import com.melrelin.vdp.rest.model.UserLibrary;
import com.melrelin.vdp.rest.service.ApiCallback;
import com.melrelin.vdp.rest.service.DmagsService;
import com.melrelin.vdp.rest.service.ServiceFactory;
import com.melrelin.vdp.ui.AdvertisingFragment;

import java.util.HashMap;

/**
 * The launcher. Asks the server for the token server's address (SplashAuthCallback), gets a token
 * there (SplashVersionCallback), checks the app version (SplashNewVersionCallback), caches the
 * user's library when logged in (UserLibraryCallback) and opens the store.
 */
public class SplashActivity extends BaseActivity implements AdvertisingFragment.AdvertisingListener {

    DmagsService service;
    DmagsService apiService = ServiceFactory.createService(20);

    /**
     * Built in onCreate rather than here because it is given the same parameter map that is sent
     * to auth.
     */
    ApiCallback<SessionResponse> authCallback;
    /**
     * Each gets this activity twice, once as its screen and once as the Context that ApiCallback
     * uses for error strings.
     */
    ApiCallback<SessionResponse> tokenCallback = new SplashVersionCallback(this, this);
    ApiCallback<UpdateResponse> versionCallback = new SplashNewVersionCallback(this, this);
    ApiCallback<UserLibrary> libraryCallback = new UserLibraryCallback(this, this);

    DialogInterface.OnClickListener finishListener = new FinishOnClickListener(this);
    DialogInterface.OnClickListener continueListener = new ContinueOnClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        HashMap<String, String> params = App.getInstance().getUtilMap();
        authCallback = new SplashAuthCallback(this, this, params);
        apiService.auth(params, authCallback);
    }

    @Override
    protected void onStart() {
        super.onStart();
        authCallback.setHandled(false);
        tokenCallback.setHandled(false);
        versionCallback.setHandled(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        authCallback.setHandled(true);
        tokenCallback.setHandled(true);
        versionCallback.setHandled(true);
    }

    /** Shows the advertising saved at the last visit of the store first, if there is one. */
    void openStore() {
        // With a saved Splash, the advertising dialog is shown with this activity as its
        // AdvertisingListener. Without one, the store opens at once.
        if (Splash.loadSaved() != null) {
            AdvertisingFragment.newInstance(this).show(getSupportFragmentManager(), "advertising");
        } else {
            onAdvertisingClosed();
        }
    }

    @Override
    public void onAdvertisingClosed() {
        startActivity(new Intent(this, StoreActivitiy.class));
        // Finishing takes the splash off the back stack, so Back in the store does not return to
        // it.
        finish();
    }

    void showErrorDialog(String message) {
        // The dialog is not cancelable, so OK, which runs finishListener, is the only way out.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.error_title))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), finishListener)
                .show();
    }
}
