package com.melrelin.vdp.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.melrelin.vdp.R;
import com.melrelin.vdp.rest.model.IssueForm;

import java.util.List;

/**
 * Binds IssueForm items into bookcase cells. The list is kept by reference, so holders and click
 * listeners read this same list directly.
 */
public class BookcaseAdapter extends RecyclerView.Adapter<BookcaseViewHolder>{
	
	/* current context */
	private  final Context context;
	
	/* list of issues */
	final List<IssueForm> items;
	
	/**
	 * -1 means no item is selected. Only the holder whose bound position equals this value shows
	 * the progress bar.
	 */
	int selectedPosition = -1;
	
	/* issue click listener */
	BookcaseItemListener listener;
	
	public BookcaseAdapter(Context context, List<IssueForm> items){
		
		this.context = context;
		
		this.items = items;

	}

	@Override
	public BookcaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		
		/* inflate item layout from XML */
		return new BookcaseViewHolder(this, ((Activity)parent.getContext()).getLayoutInflater().inflate(R.layout.bookcase_item, parent,false));

	}

	@Override
	public void onBindViewHolder(BookcaseViewHolder holder, int position) {
		
		/* bind the data to the view holder */
		holder.bind(items.get(position), position);

	}
	
	public void setSelectedPosition(int index){
		
		// The cell that was selected before is redrawn too, so it drops its progress bar.
		if(selectedPosition != -1) notifyItemChanged(selectedPosition);

		selectedPosition = index;
		
		notifyItemChanged(index);
	}

	@Override
	public int getItemCount() {
		
		/* return the size of list */
		return items.size();

	}

	public void setListener(BookcaseItemListener l) {
		
		/* setting listener */

		listener=l;

	}

	@Override
	public long getItemId(int position) {

		return super.getItemId(position);

	}

}
