/*
 * Row cache for PriceAdapter: the row's text view, kept in the row tag.
 */
package com.melrelin.vdp.adapter;

import android.widget.TextView;

class PriceViewHolder {

	TextView textView;

}
