package com.melrelin.vdp.rest.model;

import android.os.Parcel;

/**
 * Builds StateSubscription objects from a Parcel. newArray returns a StateSubscription[] so typed array reads work.
 */
final class StateSubscriptionCreator implements android.os.Parcelable.Creator {
    public StateSubscription[] newStateSubscriptionArray(int size) {
        return new StateSubscription[size];
    }

    public StateSubscription parseStateSubscription(Parcel in) {
        return new StateSubscription(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newStateSubscriptionArray(size);
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return parseStateSubscription(in);
    }

}
