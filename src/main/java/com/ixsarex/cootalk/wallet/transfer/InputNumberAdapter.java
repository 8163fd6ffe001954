/*
 * Shows phone numbers in a list and narrows them with a substring filter. numbers holds the full
 * set and temp_numbers the set on screen; the constructor copies the first into the second, and
 * each filter run rebuilds temp_numbers from numbers. getView reads only temp_numbers and turns a
 * leading 00 into +.
 */
package com.ixsarex.cootalk.wallet.transfer;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ixsarex.cootalk.R;

import java.util.ArrayList;
import java.util.List;

public class InputNumberAdapter extends BaseAdapter implements Filterable {

	private List<String> numbers;
	/**
	 * Currently shown subset, replaced wholesale by publishResults; getCount, getItem and getView
	 * all read this list.
	 */
	private List<String> temp_numbers;
	Activity mActivity;
	public InputNumberAdapter(List<String> numbers ,Activity mActivity) {
		this.numbers = numbers;
		this.mActivity = mActivity;
		temp_numbers = new ArrayList<String>(numbers);
	}
	@Override
	public int getCount() {
		return temp_numbers.size();
	}

	@Override
	public Object getItem(int position) {
		return temp_numbers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call; convertView is not reused.
		convertView = LayoutInflater.from(mActivity).inflate(R.layout.view_transfer_popuwindow_item, null);
		TextView tv_number = (TextView) convertView.findViewById(R.id.item_transfer_number);
		String number = temp_numbers.get(position);
		// Only the first occurrence is replaced, so "0044123" is shown as "+44123".
		if(number.startsWith("00")){
			number = number.replaceFirst("00", "+");
		}
		tv_number.setText(number);
		return convertView;
	}


	@Override
	public Filter getFilter() {
		return new MyFilter();
	}


	private final Object mLock = new Object();
	
	
	/**
	 * Returns the live shown list, which changes object after each completed filter run.
	 */
	public List<String> getCurrentShowList(){
		return temp_numbers;
		
	}

	public class MyFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();

			if (numbers == null) {
				synchronized (mLock) {
					numbers = new ArrayList<String>(numbers);
				}
			}
			// The scan always runs over the full list, so a shorter constraint can widen the
			// results again.
			final int count = numbers.size();

			final ArrayList<String> newValues = new ArrayList<String>();

			for (int i = 0; i < count; i++) {
				final String value = numbers.get(i);
				final String valueText = value.toString();
				// A null constraint matches nothing, so clearing the filter with null leaves an
				// empty list rather than all numbers.
				if (valueText != null && constraint != null && 
						(valueText.contains(constraint))) {
					newValues.add(value);
				}
			}

			results.values = newValues;
			results.count = newValues.size();

			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			temp_numbers = (List<String>) results.values;
			// An empty result invalidates the data set instead of just notifying a change.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}	
	}
}
