/*
 * Waiting screen that runs a countdown over a time read from its arguments, ticking once a second,
 * with a cancel button that asks the host activity to hide its spinner. The host must implement
 * ContentView. newInstance supplies the arguments, onCreate reads the time, and onActivityCreated
 * starts the timer once the views are bound.
 */
package com.melrelin.vdp.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.melrelin.vdp.R;
import com.melrelin.vdp.auth.ContentView;

public class WeitingFragment extends BaseFragment {
    private long waitTime;

    ContentView listener;

    @InjectView(R.id.txtWaiting)
    TextView txtWaiting;

    private CountDownTimer timer = null;

    public static WeitingFragment newInstance(Bundle bundle) {
        WeitingFragment fragment = new WeitingFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ContentView) {
            this.listener = (ContentView) activity;
        } else {
            throw new ClassCastException("not peymentface");
        }
    }

    @Override
    public Bundle getBundle() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The bundle from newInstance must hold a long under "weith"; a missing key gives 0, and a
        // fragment built without arguments fails here.
        waitTime = args.getLong("weith");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.weiting_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Started here rather than in onCreate because startCountdown needs txtWaiting, which is
        // bound in onViewCreated.
        startCountdown(waitTime);
    }

    @OnClick(R.id.btnCancel)
    public void cancel() {
        if (listener != null) {
            listener.hideSpinner();
        }
    }

    public void startCountdown(long time) {
        txtWaiting.setTextColor(getResources().getColor(android.R.color.black));
        // Ticks every 1000 ms, so a wait of 30000 gives a 30-second countdown.
        timer = new WaitingCountDownTimer(this, time, 1000);
        timer.start();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        // Stops the countdown together with the view it was started for.
        timer.cancel();
    }

}
