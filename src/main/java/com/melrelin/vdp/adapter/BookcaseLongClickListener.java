package com.melrelin.vdp.adapter;

import android.view.View;

class BookcaseLongClickListener implements View.OnLongClickListener{

	final BookcaseViewHolder holder;

	final int position;

	BookcaseLongClickListener(BookcaseViewHolder holder, int position){

		this.holder=holder;

		this.position=position;
	}

	@Override
	public boolean onLongClick(View view) {
		
		/* calling item long click listener */
		holder.adapter.listener.onItemLongClick(view, position, holder.adapter.items.get(position));
		
		// The long press is consumed, so releasing the finger does not also run the click.
		return true;
	}
}
