/*
 * Shows libraries in a RecyclerView using the store item layout. Each cell shows the publish date
 * and cover of the library's first issue. When a listener has been set, binding attaches a click
 * handler that carries the cell's position. A listener set later reaches only cells bound after
 * that point.
 */
package com.melrelin.vdp.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrelin.vdp.R;
import com.melrelin.vdp.rest.model.Library;
import com.melrelin.vdp.util.ImageLoaderHelper;

import java.util.List;

public class LibraryAdapter extends RecyclerView.Adapter<LibraryViewHolder>{
	
	/* current context */
	private  final Context context;
	
	/* list of libraries */
	final List<Library> libraries;
	
	/* library click listener */
	LibraryItemListener listener;
	
	public LibraryAdapter(Context context, List<Library> libraries){
		
		this.context = context;
		
		this.libraries = libraries;

	}

	@Override
	public LibraryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		
		/* inflate item layout from XML */
		return new LibraryViewHolder(this, ((Activity)parent.getContext()).getLayoutInflater().inflate(R.layout.store_item_view, parent,false));

	}

	/**
	 * Each library needs at least one issue, and that issue needs a file. An empty issues list
	 * throws IndexOutOfBoundsException, and a null file throws NullPointerException. Only a null
	 * file name skips the cover load.
	 */
	@Override
	public void onBindViewHolder(LibraryViewHolder holder, int position) {
		
		/* display publish date */
		
		holder.dateText.setText(libraries.get(position).getIssues().get(0).getPublishDate());
		
		/* display cover image */
		
		if(libraries.get(position).getIssues().get(0).getFile().getName()!=null)
			ImageLoader.getInstance().displayImage("http://magazines.example/secure/covers/318x432/" + libraries.get(position).getIssues().get(0).getFile().getName(), holder.coverImage,ImageLoaderHelper.getInstance().getOptions());
			
		
		/* check for click listener */
		if(listener!=null){
			
			/* attach click listener */
			holder.itemView.setOnClickListener(new LibraryClickListener(this, position));
		}

	}

	@Override
	public int getItemCount() {
		
		/* return the size of list */
		return libraries.size();

	}

	public void setListener(LibraryItemListener l) {
		
		/* setting listener */

		listener=l;

	}

}
