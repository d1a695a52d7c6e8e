/*
 * Callback contract for a tap or a long press on a bookcase issue cell.
 */
package com.melrelin.vdp.adapter;

import android.view.View;

import com.melrelin.vdp.rest.model.IssueForm;

public interface BookcaseItemListener {

	
	void onItemClick(View view, int position, IssueForm issue);
	
	void onItemLongClick(View view, int position, IssueForm issue);
	
}
