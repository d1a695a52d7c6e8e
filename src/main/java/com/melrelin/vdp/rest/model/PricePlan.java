/*
 * Gson model of a price plan: an id, a duration given as a number plus a type string, a name, and
 * a nested Pricetier. getPlanId returns the value of the "id" key. All fields are public, so the
 * getters only add named access. Missing keys leave 0 or null.
 */
package com.melrelin.vdp.rest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PricePlan {

    @SerializedName("id")
    @Expose
    public int id;

    @SerializedName("duration_value")
    @Expose
    public int durationValue;

    @SerializedName("duration_type")
    @Expose
    public String durationType;

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("pricetier")
    @Expose
    public Pricetier pricetier;

    public Pricetier getPricetier() {
        return  pricetier;
    }

    public int getPlanId() {
        return id;
    }

    public int getDurationValue() {
        return durationValue;
    }

    public String getDurationType() {
        return durationType;
    }

    public String getName() {
        return name;
    }
}
