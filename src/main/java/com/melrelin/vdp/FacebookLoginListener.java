/*
 * Turns a Facebook token into a login request. It replaces the activity's credentials with the
 * hashed second argument stored as "password", builds the request options and sends them through
 * activity.service.fbLogin with facebookSessionCallback.
 */
package com.melrelin.vdp;

import com.melrelin.vdp.util.Util;

import java.util.HashMap;

class FacebookLoginListener implements KeyValueListener{
    final LoginPhoneActivity activity;

    FacebookLoginListener(LoginPhoneActivity loginPhoneActivity){
        this.activity=loginPhoneActivity;

    }
    @Override
    public void onKeyValue(String fbToken, String password) {
        // FacebookLoginCallback passes the Facebook user id as this second argument.
        activity.credentials = new HashMap<>();
        activity.credentials.put("password", Util.hash(password));
        HashMap<String, String> options = new HashMap<>();
        options.put("facebook_access_token", fbToken);
        options.put("appid", "YOUR_APP_ID");
        options.put("platform", "ExamplePlatform");
        activity.service.fbLogin(options, activity.facebookSessionCallback);
    }
}
