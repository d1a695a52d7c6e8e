/*
 * Forwards a tap on a library cell to the adapter's listener, with the position fixed at bind time
 * and the library found there now.
 */
package com.melrelin.vdp.adapter;

import android.view.View;

class LibraryClickListener implements View.OnClickListener{

	final LibraryAdapter adapter;

	final int position;

	LibraryClickListener(LibraryAdapter adapter,int position){

		this.adapter=adapter;

		this.position=position;

	}

	@Override
	public void onClick(View view) {

		/* calling item click listener */
		adapter.listener.onItemClick(view,position,adapter.libraries.get(position));

	}

}
