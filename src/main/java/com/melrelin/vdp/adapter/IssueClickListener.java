/*
 * Forwards a tap on a store cell to the adapter's listener, with the position fixed at bind time
 * and the issue found there now.
 */
package com.melrelin.vdp.adapter;

import android.view.View;

class IssueClickListener implements View.OnClickListener{

	final IssueAdapter adapter;

	final int position;

	IssueClickListener(IssueAdapter adapter,int position){

		this.adapter=adapter;

		this.position=position;

	}

	@Override
	public void onClick(View view) {

		/* calling item click listener */
		adapter.listener.onItemClick(view,position,adapter.issues.get(position));

	}

}
