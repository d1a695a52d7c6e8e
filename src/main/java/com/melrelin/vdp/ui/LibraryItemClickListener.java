/*
 * Forwards a tapped library row to the fragment's libraryListener, passing only the Library item;
 * the clicked view and its list position are ignored.
 */
package com.melrelin.vdp.ui;

import android.view.View;

import com.melrelin.vdp.adapter.LibraryItemListener;
import com.melrelin.vdp.rest.model.Library;

class LibraryItemClickListener implements LibraryItemListener {
	final LibraryFragment fragment;

	LibraryItemClickListener(LibraryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(final View view, final int position, final Library item) {
		fragment.libraryListener.showLibrary(item);
	}
}
