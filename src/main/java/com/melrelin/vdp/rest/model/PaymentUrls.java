/*
 * Gson model of three URL strings read from the transaction_url, successful_url and fail_url keys,
 * exposed through read-only getters. Any key absent from the JSON leaves its field null.
 */
package com.melrelin.vdp.rest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentUrls {

    @SerializedName("transaction_url")
    @Expose
    public String transactionUrl;

    @SerializedName("successful_url")
    @Expose
    public String successfulUrl;

    @SerializedName("fail_url")
    @Expose
    public String failUrl;

    public String getTransactionUrl() {
        return transactionUrl;
    }

    public String getSuccessfulUrl() {
        return successfulUrl;
    }

    public String getFailUrl() {
        return failUrl;
    }

}
