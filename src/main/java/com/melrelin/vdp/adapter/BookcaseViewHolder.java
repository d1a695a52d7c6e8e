package com.melrelin.vdp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrelin.vdp.R;
import com.melrelin.vdp.custom.view.ImageViewAspectRatio;
import com.melrelin.vdp.rest.model.IssueForm;
import com.melrelin.vdp.util.FontUtils;
import com.melrelin.vdp.util.ImageLoaderHelper;

/**
 * Holds one bookcase cell. It reads the selection, the listener and the items from the adapter on
 * every bind.
 */
public class BookcaseViewHolder extends RecyclerView.ViewHolder {
	
	/* adapter */
	final BookcaseAdapter adapter;

	/* text view displaying publish date */
	TextView dateText;
	
	/* view displaying cover image of magazine */
	ImageViewAspectRatio coverImage;
	
	ProgressBar progressBar;

	public BookcaseViewHolder(BookcaseAdapter adapter,final View itemView) {
		
		// The typeface is applied to the whole cell once, when the holder is created, not on each
		// bind.
		super(itemView);
		
		/* setting adapter */
		this.adapter=adapter;

		/* applying appropriate typeface */
		FontUtils.applyTypeface((ViewGroup) itemView,FontUtils.getTypeface(itemView.getContext()));
		
		/* finding and setting *text view displaying publish date* */
        dateText=(TextView)itemView.findViewById(R.id.textJournalDate);
        
        /* finding and setting *view displaying cover image of magazine */
        coverImage=(ImageViewAspectRatio)itemView.findViewById(R.id.imageJournal);
        
        progressBar = (ProgressBar) itemView.findViewById(R.id.seekBook);
    }

	
	/* binding data */
	public void bind(IssueForm item, int position) {
		
		/* display publish date */
		if(item.getNote()!=null)
			dateText.setText(item.getNote());
		
		// The selected cell shows the item's rank as progress and does not load a cover.
		if(position == adapter.selectedPosition){
			
			progressBar.setVisibility(View.VISIBLE);
			
			// Reads from the adapter list, which holds the same item passed in for this position.
			progressBar.setProgress(adapter.items.get(position).getRank());

			
		}else{
			
			progressBar.setVisibility(View.GONE);

			// The cover loads only for unselected cells that have an image name.
			if(item.getImageUrl()!=null){
				ImageLoader.getInstance().displayImage("http://magazines.example/secure/covers/318x432/" + adapter.items.get(position).getImageUrl(),coverImage,ImageLoaderHelper.getInstance().getOptions());
					
				
			}
		}
		
		// Only a selected index of 3 hides the bar and shows the cover fully opaque. Any other
		// value dims the cover to half.
		if(adapter.items.get(position).getSelectedIndex()==3){
			
			progressBar.setVisibility(View.GONE);
			
			coverImage.setAlpha(1f);
			
		}else{
			
			coverImage.setAlpha(0.5f);
		}

        /* check for listener */
		if(adapter.listener!=null){
			
			/* attach item click listener */
			
			itemView.setOnClickListener(new BookcaseClickListener(this, position));
			
			/* attach item long click listener */
			
			itemView.setOnLongClickListener(new BookcaseLongClickListener(this, position));
		}

        
    }

}
