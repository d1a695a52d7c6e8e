/*
 * Lists price plans in a dialog-style list, turning each plan into one line of text. getView
 * reuses a recycled row when it is given one, reaching the row's text view through the
 * PriceViewHolder stored in the row's tag. It then sets the font and the text on every call.
 */
package com.melrelin.vdp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melrelin.vdp.R;
import com.melrelin.vdp.rest.model.PricePlan;
import com.melrelin.vdp.util.FontUtils;

import java.util.List;

@SuppressWarnings("deprecation")
public class PriceAdapter extends ArrayAdapter<PricePlan>{
	
	private Context context;

	public PriceAdapter(Context context, List<PricePlan> plans) {
		
		// Rows are not built from the layout passed to super, since getView inflates its own. The
		// plans list is what getItem reads.
		super(context,android.R.layout.select_dialog_item,plans);
		
		this.context=context;

	}
	
	@SuppressLint("ViewHolder")
	@Override
	public View getView(int pos, View cv, ViewGroup parent) {

		PriceViewHolder holder;
		
		// Only a fresh row is inflated and tagged; a recycled row already carries its holder in
		// the tag.
		if(cv==null){
			
			holder=new PriceViewHolder();
			
			final LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			cv=inflater.inflate(android.R.layout.select_dialog_item,parent,false);
			
			holder.textView=(TextView)cv.findViewById(android.R.id.text1);
			
			cv.setTag(holder);
		
        }else{

        	holder=(PriceViewHolder)cv.getTag();
        }

		holder.textView.setTypeface(FontUtils.getTypeface(context));
		
		PricePlan item=getItem(pos);
		
		// WEEKLY and MONTHLY plans both read as the duration, the month_price text, the price
		// value and the price_type text. For example, duration 3 and price 9.99 give 3, then the
		// month_price text, then 9.99, then the price_type text. Any other type shows the plan
		// name. A null duration type throws NullPointerException.
		if(item.getDurationType().equals("WEEKLY")){
			
			holder.textView.setText(String.valueOf(item.getDurationValue())+ " "+ context.getResources().getString(R.string.month_price)+" "+ String.valueOf(item.getPricetier().getPrice().getValue())+" "+ context.getResources().getString(R.string.price_type));
			
		}else if (item.getDurationType().equals("MONTHLY")) {
			
			holder.textView.setText(String.valueOf(item.getDurationValue())+ " "+ context.getResources().getString(R.string.month_price)+" "+ String.valueOf(item.getPricetier().getPrice().getValue())+" "+ context.getResources().getString(R.string.price_type));
			
		}else if (item.getDurationType().equals("MONTHLY")) {
			
			holder.textView.setText(String.valueOf(item.getDurationValue())+ " "+ context.getResources().getString(R.string.month_price)+" "+ String.valueOf(item.getPricetier().getPrice().getValue())+" "+ context.getResources().getString(R.string.price_type));
			
		}else {
			
			holder.textView.setText(getItem(pos).getName());
			
		}

		return cv;
	}
}
