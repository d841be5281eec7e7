/*
 * Adapts tips to checked list rows, taking the rows either from the given array or from the loaded
 * tip map.
 */
package com.lanvilor.reltips;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

/**
 * One row per tip, in key order, so a row's position is its tip's key. A row shows the heading and
 * is checked while the tip is a favourite. With null quotes it lists every loaded tip.
 */
public class MyArrayAdapterQuotes extends ArrayAdapter<Quote> {

	public MyArrayAdapterQuotes(Activity context, Quote[] quotes) {
		super(context, android.R.layout.simple_list_item_checked,
				quotes != null ? quotes : MainPageActivity.quotes.values().toArray(new Quote[0]));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckedTextView row = (CheckedTextView) super.getView(position, convertView, parent);
		row.setText(getItem(position).getHeading());
		// The checked state is worked out again on every bind, so a reused row never keeps an old
		// tick.
		row.setChecked(MainPageActivity.getFavorites().contains(position));
		return row;
	}
}
