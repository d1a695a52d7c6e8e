package com.melrelin.vdp.adapter;

import android.view.View;

import com.melrelin.vdp.rest.model.Library;

/**
 * Callback for taps on LibraryAdapter cells, registered through LibraryAdapter.setListener.
 */
public interface LibraryItemListener {
	
	/* called when an item is clicked
	 * 
	 * @param view : current view
	 * 
	 * @param position : position of current view
	 * 
	 * @param item : current item
	 * 
	 */
	void onItemClick(View view,int position,Library item);

}
