/*
 * Handles a JSON object reply for LoginPhoneActivity. Success converts the object to a string and
 * error reads the status message, and neither path touches the activity. Unlike the other
 * callbacks, it passes no Context to ApiCallback.
 */
package com.melrelin.vdp;

import org.json.JSONObject;

import com.melrelin.vdp.rest.model.ApiStatus;
import com.melrelin.vdp.rest.service.ApiCallback;

import retrofit.client.Response;

class JsonResponseCallback extends ApiCallback<JSONObject> {
    final LoginPhoneActivity activity;

    JsonResponseCallback( LoginPhoneActivity loginPhoneActivity){
        this.activity=loginPhoneActivity;

    }

    @Override
    public void onSuccess(JSONObject jsonObject, Response response) {
        jsonObject.toString();
    }

    @Override
    public void onError(ApiStatus apiStatus) {
        apiStatus.getMessage();
    }
}
