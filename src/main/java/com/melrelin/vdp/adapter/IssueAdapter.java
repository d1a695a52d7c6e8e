package com.melrelin.vdp.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.melrelin.vdp.R;
import com.melrelin.vdp.rest.model.Issue;
import com.melrelin.vdp.util.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Binds Issue items into store cells. Click listeners are attached only if a listener was set
 * before the bind.
 */
public class IssueAdapter extends RecyclerView.Adapter<IssueViewHolder>{
	
	/* current context */
	private  final Context context;
	
	/* list of issues */
	final List<Issue> issues;
	
	/* issue click listener */
	IssueItemListener listener;
	
	public IssueAdapter(Context context, List<Issue> issues){
		
		this.context = context;
		
		this.issues = issues;

	}

	@Override
	public IssueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		
		/* inflate item layout from XML */
		return new IssueViewHolder(this, ((Activity)parent.getContext()).getLayoutInflater().inflate(R.layout.store_item_view, parent,false));

	}

	/**
	 * A null date or a missing file name leaves that view unchanged for this bind.
	 */
	@Override
	public void onBindViewHolder(IssueViewHolder holder, int position) {
		
		/* display publish date */
		if(issues.get(position).getPublishDate()!=null)
			holder.dateText.setText(issues.get(position).getPublishDate());
		
		/* display cover image */
		if(issues.get(position).getFile()!=null && issues.get(position).getFile().getName()!=null)
			ImageLoader.getInstance().displayImage("http://magazines.example/secure/covers/318x432/" + issues.get(position).getFile().getName(), holder.coverImage,ImageLoaderHelper.getInstance().getOptions());
		
		/* check for click listener */
		if(listener!=null){
			
			/* attach click listener */
			holder.itemView.setOnClickListener(new IssueClickListener(this, position));
		}

	}

	@Override
	public int getItemCount() {
		
		/* return the size of list */
		return issues.size();

	}

	public void setListener(IssueItemListener l) {
		
		/* setting listener */

		listener=l;

	}

	/**
	 * Inserts into the shared list, then notifies the insertion. The position must lie within
	 * 0..size; for example, size 4 allows 0 to 4.
	 */
	public void addIssue(Issue newIssue, int position) {
		
		issues.add(position, newIssue);

		notifyItemInserted(position);

		// The cells after it are bound again, so their click listeners carry their new positions.
		notifyItemRangeChanged(position + 1, issues.size() - position - 1);
	}

}
