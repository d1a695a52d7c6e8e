/*
 * Gives each issue a page fragment that is built only from its position. It also keeps a
 * position-to-fragment map of the pages the pager currently holds, so callers can reach a live
 * page through getFragment.
 */
package com.melrelin.vdp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.melrelin.vdp.rest.model.Issue;
import com.melrelin.vdp.ui.StateFragment;

import java.util.List;

public class IssuePagerAdapter extends FragmentPagerAdapter {
	
	List<Issue> issues;

	private SparseArray<Fragment> fragments = new SparseArray<>();
	
	
	public IssuePagerAdapter(FragmentManager fm, List<Issue> issues) {
		
		super(fm);
		
		this.issues=issues;
		
	}


	@Override
	public Fragment getItem(int position) {
		
		return StateFragment.newInstance(position);

	}


	@Override
	public int getCount() {

		return issues != null && issues.size() > 0 ? issues.size() : 0;

	}


	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The superclass may hand back a fragment the FragmentManager already holds, so the map is
		// filled here, where both new and reused fragments pass, and not in getItem.
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		fragments.put(position, fragment);
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The entry is dropped as the pager lets the page go, so getFragment returns null for
		// pages outside the range the pager keeps.
		fragments.remove(position);
		super.destroyItem(container, position, object);
	}

	/**
	 * The page fragment the pager holds at this position, or null when it is not instantiated.
	 */
	public Fragment getFragment(int position) {
		return fragments.get(position);
	}

}
