/*
 * Holds one StateSubscription, set only by the one-argument constructor. The no-argument
 * constructor leaves it null.
 */
package com.melrelin.vdp.rest.model;

public class StateSubscriptionWrapper {

    private StateSubscription subscription;

    public StateSubscriptionWrapper() {
    }

    public StateSubscriptionWrapper(StateSubscription ss) {
        this.subscription = ss;
    }

    public StateSubscription getSubscription() {
        return subscription;
    }
}
