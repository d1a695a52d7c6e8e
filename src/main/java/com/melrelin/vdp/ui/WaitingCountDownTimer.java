/*
 * Countdown for the waiting screen. It shows the remaining time after a label as minutes and
 * seconds, and periodically asks the fragment's listener to check status. When it finishes, it
 * replaces the text with a fixed string.
 */
package com.melrelin.vdp.ui;

import android.os.CountDownTimer;

import com.melrelin.vdp.R;

class WaitingCountDownTimer extends CountDownTimer {
    final WeitingFragment fragment;

    WaitingCountDownTimer(WeitingFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Roughly every 15 seconds
        if(millisUntilFinished % 15000L < 1000L && fragment.listener != null) {
            fragment.listener.checkStatus();
        }

        if(fragment.txtWaiting != null) {
            // For example, 125000 ms gives 2 minutes and 5 seconds, shown as 02:05.
            long minutes = millisUntilFinished / 60000L;
            int seconds = (int)(millisUntilFinished % 60000L / 1000L);
            String minutesText = String.format("%02d", minutes);
            String secondsText = String.format("%02d", seconds);
            fragment.txtWaiting.setText(fragment.getString(R.string.weiting_time) + " " + minutesText + ":" + secondsText);
        }

    }

    @Override
    public void onFinish() {
        if(fragment.txtWaiting != null) {
            fragment.txtWaiting.setText("bitti!");
        }

    }
}
