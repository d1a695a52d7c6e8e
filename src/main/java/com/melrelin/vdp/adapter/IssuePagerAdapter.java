package com.melrelin.vdp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;

import com.melrelin.vdp.rest.model.Issue;
import com.melrelin.vdp.ui.StateFragment;

import java.util.List;

public class IssuePagerAdapter extends FragmentPagerAdapter {
	
	List<Issue> issues;
	
	
	public IssuePagerAdapter(FragmentManager fm, List<Issue> issues) {
		
		super(fm);
		
		this.issues=issues;
		
	}


	@Override
	public Fragment getItem(int position) {
		
		// Each page is built from its position alone. The issues list only decides the page count.
		return StateFragment.newInstance(position);

	}


	@Override
	public int getCount() {

		// A null or empty list gives zero pages.
		return issues != null && issues.size() > 0 ? issues.size() : 0;

	}


}
