/*
 * Forwards a tap on a bookcase cell to the adapter's listener, logging the position first. It
 * passes the position fixed at bind time and the issue found there now.
 */
package com.melrelin.vdp.adapter;

import android.view.View;

import com.melrelin.vdp.util.Logger;

class BookcaseClickListener implements View.OnClickListener{

	final BookcaseViewHolder holder;

	final int position;

	BookcaseClickListener(BookcaseViewHolder holder, int position){

		this.holder=holder;

		this.position=position;
	}

	@Override
	public void onClick(View view) {
		
		Logger.log("onclick position "+position);
		
		/* calling item click listener */
		holder.adapter.listener.onItemClick(view, position, holder.adapter.items.get(position));
	}
}
