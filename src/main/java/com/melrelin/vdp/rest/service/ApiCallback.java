package com.melrelin.vdp.rest.service;

import android.content.Context;

import com.melrelin.vdp.R;
import com.melrelin.vdp.rest.model.ApiStatus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A REST callback that hands an answer to onSuccess and any failure, as an ApiStatus, to onError.
 * The handled flag lets a screen that has stopped ignore late answers.
 */
public abstract class ApiCallback<T> implements Callback<T> {

    private Context context;
    private boolean handled;

    public ApiCallback() {
    }

    public ApiCallback(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(T t, Response response);

    public abstract void onError(ApiStatus status);

    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    public boolean getHandled() {
        return handled;
    }

    @Override
    public void success(T t, Response response) {
        onSuccess(t, response);
    }

    /**
     * The server's own status when its error body is one; else the HTTP status, with the connection
     * error message for a network failure.
     */
    @Override
    public void failure(RetrofitError error) {
        ApiStatus status = null;
        if (error.getResponse() != null) {
            try {
                status = (ApiStatus) error.getBodyAs(ApiStatus.class);
            } catch (RuntimeException e) {
                // not an ApiStatus body: the HTTP status below stands in
            }
        }
        if (status == null || status.getMessage() == null) {
            status = new ApiStatus();
            status.setCode(error.getResponse() != null ? error.getResponse().getStatus() : 0);
            status.setMessage(context == null ? error.getMessage() : context.getString(
                    error.getKind() == RetrofitError.Kind.NETWORK ? R.string.error_connection : R.string.error_unexpected));
        }
        onError(status);
    }
}
