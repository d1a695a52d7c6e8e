/*
 * Shows a swipeable pager of issues that opens at a given position. The issue list comes from the
 * host's IssuesView on first creation and from saved state after recreation. onActivityCreated
 * then builds an IssuePagerAdapter over that list with the child fragment manager and moves to the
 * position. onAttach must run before onCreate, which reads the listener it sets.
 */
package com.melrelin.vdp.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melrelin.vdp.R;
import com.melrelin.vdp.adapter.IssuePagerAdapter;
import com.melrelin.vdp.auth.IssuesView;
import com.melrelin.vdp.rest.model.Issue;

import java.util.ArrayList;
import java.util.List;

public class DescriptionFragment extends BaseFragment {

    private static final String POSITION_KEY = "position";

    @InjectView(R.id.viewFlipper)
    ViewPager viewFlipper;
    IssuePagerAdapter pagerAdapter;
    List<Issue> issues;
    protected IssuesView storeListener;
    int position = 0;

    public static DescriptionFragment newInstance(int position) {
        DescriptionFragment fragment = new DescriptionFragment();
        Bundle args = new Bundle();
        args.putInt(POSITION_KEY, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The argument sets the default position; saved state, when present, overrides it together
        // with the list, using the same keys onSaveInstanceState writes.
        position = getArguments().getInt(POSITION_KEY);
        if (savedInstanceState == null) {
            issues = storeListener.getIssuesRequest().getData();
        } else {
            position = savedInstanceState.getInt(POSITION_KEY);
            issues = savedInstanceState.getParcelableArrayList("topbanner");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.description_flipper,
                container, false);
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pagerAdapter = new IssuePagerAdapter(
                getChildFragmentManager(), issues);
        viewFlipper.setAdapter(pagerAdapter);
        viewFlipper.setCurrentItem(position);
        // The listener is attached after setCurrentItem, so the initial move to position is not
        // reported to it.
        viewFlipper.setOnPageChangeListener(new DescriptionPageListener(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof IssuesView) {
            storeListener = (IssuesView) activity;
        } else {
            throw new ClassCastException("Not store interface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        storeListener = null;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The literal "position" equals POSITION_KEY, which onCreate reads back. The cast requires
        // issues to be an ArrayList, otherwise it throws ClassCastException.
        outState.putInt("position", position);
        outState.putParcelableArrayList("topbanner", (ArrayList<? extends Parcelable>) issues);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        // Reads the current page before reset nulls viewFlipper, storing it in bundle under
        // "index"; getBundle returns that same bundle.
        bundle.putInt("index",viewFlipper.getCurrentItem());
        ButterKnife.reset(this);
        super.onDestroyView();
    }

    @Override
    public Bundle getBundle() {
        return bundle;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
