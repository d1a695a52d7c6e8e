/*
 * Declares the REST endpoints as Retrofit methods. Each asynchronous method returns void and hands
 * its parsed answer to an ApiCallback, whose failure path turns errors into an ApiStatus. The {…}
 * placeholders are filled from the @Path arguments, and the @Body maps are sent as the JSON
 * request body. log alone returns a Response, so it runs synchronously and blocks the thread that
 * calls it.
 */
package com.melrelin.vdp.rest.service;

import com.melrelin.vdp.rest.model.AccountResponse;
import com.melrelin.vdp.rest.model.EmptyModel;
import com.melrelin.vdp.rest.model.IssuesRequest;
import com.melrelin.vdp.rest.model.PaymentResultResponse;
import com.melrelin.vdp.rest.model.PeymentRequest;
import com.melrelin.vdp.rest.model.PricePlanResponse;
import com.melrelin.vdp.rest.model.RequestBanner;
import com.melrelin.vdp.rest.model.SessionResponse;
import com.melrelin.vdp.rest.model.SuccessResponse;
import com.melrelin.vdp.rest.model.UpdateResponse;
import com.melrelin.vdp.rest.model.UserLibrary;
import com.melrelin.vdp.rest.model.UserResponse;

import org.json.JSONObject;

import java.util.HashMap;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;

/**
 * The publisher's REST API, relative to ServiceFactory.baseUrl. Every call but log is asynchronous.
 */
public interface DmagsService {

    /** The first call of the start: answers the address of the server that hands out tokens. */
    @POST("/auth")
    void auth(@Body HashMap<String, String> params, ApiCallback<SessionResponse> callback);

    /**
     * Posts the params for a session token. The path is relative to whichever endpoint the client
     * was built for, such as one made by createTokenService.
     */
    @POST("/token")
    void getToken(@Body HashMap<String, String> params, ApiCallback<SessionResponse> callback);

    /**
     * The version is an int put into the path; for example, version(42, cb) requests /version/42.
     */
    @GET("/version/{version}")
    void version(@Path("version") int version, ApiCallback<UpdateResponse> callback);

    @GET("/publication/{publicationId}/issues")
    void issue(@Path("publicationId") String publicationId, ApiCallback<IssuesRequest> callback);

    @GET("/banner")
    void banner(ApiCallback<RequestBanner> callback);

    @GET("/user/library")
    void userLibrary(ApiCallback<UserLibrary> callback);

    @GET("/user/subscription/{productId}")
    void userSubscription(@Path("productId") int productId, ApiCallback<SuccessResponse> callback);

    @GET("/publication/{productId}/plans")
    void publication(@Path("productId") int productId, ApiCallback<PricePlanResponse> callback);

    @POST("/user/login")
    void login(@Body HashMap<String, String> params, ApiCallback<SessionResponse> callback);

    @POST("/user/register")
    void register(@Body HashMap<String, String> params, ApiCallback<SessionResponse> callback);

    @POST("/user/facebook")
    void fbLogin(@Body HashMap<String, String> params, ApiCallback<SessionResponse> callback);

    @POST("/user/password")
    void forgotPassword(@Body HashMap<String, String> params, ApiCallback<JSONObject> callback);

    /**
     * A PUT to the user's own path; LoginPhoneActivity.updateUser passes the params map it also
     * keeps as credentials.
     */
    @PUT("/user/{userId}")
    void updateUser(@Path("userId") String userId, @Body HashMap<String, String> params, ApiCallback<UserResponse> callback);

    @POST("/user/logout")
    void logout(@Body HashMap<String, String> params, ApiCallback<EmptyModel> callback);

    /**
     * The "method" key of the map picks the kind of session. PeymentActivity sends "android" with
     * creditcard, "mobile" with gsm, or "payuandroidcc", each with products and description.
     */
    @POST("/payment")
    void paymentSession(@Body HashMap<String, String> params, ApiCallback<AccountResponse> callback);

    /**
     * paymentId is, in PeymentActivity, the session account's account id turned into a String.
     */
    @POST("/payment/{paymentId}/finish")
    void paymentFinish(@Path("paymentId") String paymentId, @Body HashMap<String, String> params, ApiCallback<PaymentResultResponse> callback);

    /**
     * PeymentActivity.checkStatus polls this, and only when a session has been stored.
     */
    @GET("/payment/{paymentId}")
    void paymentDetails(@Path("paymentId") String paymentId, ApiCallback<PaymentResultResponse> callback);

    @POST("/payment/{paymentId}/card")
    void cardPayment(@Path("paymentId") String paymentId, @Body HashMap<String, String> params, ApiCallback<PeymentRequest> callback);

    /** Records a download or a removal; answers nothing the app reads. */
    @GET("/log/{action}/{type}/{issueId}/{deviceId}")
    Response log(@Path("action") String action, @Path("type") String type, @Path("issueId") String issueId, @Path("deviceId") String deviceId);
}
