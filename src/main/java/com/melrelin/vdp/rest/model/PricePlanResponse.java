/*
 * Gson envelope whose "data" array becomes the list of PricePlan objects; it is null when the key
 * is missing.
 */
package com.melrelin.vdp.rest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PricePlanResponse {

    @SerializedName("data")
    @Expose
    public List<PricePlan> plans;

    public List<PricePlan> getPlans() {
        return plans;
    }
}
