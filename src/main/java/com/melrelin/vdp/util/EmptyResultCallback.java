/*
 * ApiCallback for ApiStatus requests whose outcome is not needed: both success and error are
 * accepted and ignored.
 */
package com.melrelin.vdp.util;

import retrofit.client.Response;

import com.melrelin.vdp.rest.model.ApiStatus;
import com.melrelin.vdp.rest.service.ApiCallback;

final class EmptyResultCallback extends ApiCallback<ApiStatus> {
    @Override
    public void onSuccess(final ApiStatus apiStatus, final Response response) {
    }

    @Override
    public void onError(final ApiStatus apiError) {
    }
}
