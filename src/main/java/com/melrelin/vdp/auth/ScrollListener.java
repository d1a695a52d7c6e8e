package com.melrelin.vdp.auth;

public interface ScrollListener {

    /**
     * Arguments come in this order: year, zero-based month, day of month.
     */
    public void onDateSelected(int year, int month, int day);
}
