package com.melrelin.vdp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrelin.vdp.R;
import com.melrelin.vdp.custom.view.ImageViewAspectRatio;
import com.melrelin.vdp.util.FontUtils;

/**
 * Caches the date text and cover views of one store_item_view cell. The adapter fills them in
 * onBindViewHolder.
 */
public class IssueViewHolder extends RecyclerView.ViewHolder {
	
	/* adapter */
	final IssueAdapter adapter;

	/* text view displaying publish date */
	TextView dateText;
	
	/* view displaying cover image of magazine */
	ImageViewAspectRatio coverImage;

	public IssueViewHolder(IssueAdapter adapter,final View itemView) {
		
		// The typeface runs over the whole cell once per created holder, before the child views
		// are looked up.
		super(itemView);
		
		/* setting adapter */
		this.adapter=adapter;

		/* applying appropriate typeface */
		FontUtils.applyTypeface((ViewGroup) itemView,FontUtils.getTypeface(itemView.getContext()));
		
		/* finding and setting *text view displaying publish date* */
        dateText=(TextView)itemView.findViewById(R.id.textJournalDate);
        
        /* finding and setting *view displaying cover image of magazine */
        coverImage=(ImageViewAspectRatio)itemView.findViewById(R.id.imageJournal);
        

    }

}
