/*
 * Mutable subscription state, made of an int state code and a subscribed flag, flattened to a
 * Parcel as an int followed by one byte. getType, setStatus and setSelected are aliases for
 * getState, setState and setSubscribed.
 */
package com.melrelin.vdp.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

public class StateSubscription implements Parcelable {

    /**
     * A new object starts with state 4 and subscribed set to false. The Parcel constructor
     * overwrites both values.
     */
    private int state = 4;
    private boolean subscribed = false;

    public static final Parcelable.Creator<StateSubscription> CREATOR = new StateSubscriptionCreator();

    public StateSubscription() {

    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public int getType() {
        return getState();
    }

    public void setStatus(int state) {
        setState(state);
    }

    public void setSelected(boolean subscribed) {
        setSubscribed(subscribed);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(state);
        dest.writeByte((byte) (subscribed ? 1 : 0));
    }

    StateSubscription(Parcel in) {
        state = in.readInt();
        // Any nonzero byte reads back as true, which matches the 1 or 0 that writeToParcel writes.
        subscribed = in.readByte() != 0;
    }
}
