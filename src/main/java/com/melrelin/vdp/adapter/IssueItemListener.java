package com.melrelin.vdp.adapter;

import android.view.View;

import com.melrelin.vdp.rest.model.Issue;

/**
 * Callback for taps on IssueAdapter cells, registered through IssueAdapter.setListener.
 */
public interface IssueItemListener {
	
	/* called when an item is clicked
	 * 
	 * @param view : current view
	 * 
	 * @param position : position of current view
	 * 
	 * @param item : current item
	 * 
	 */
	void onItemClick(View view,int position,Issue item);

}
