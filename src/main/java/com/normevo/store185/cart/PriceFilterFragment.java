/*
 * Shows the price filter screen as a list built from a fixed set of four discount labels. The
 * context and filterItems fields are set here before the adapter is created, because
 * PriceFilterAdapter and its click listener read them from this fragment.
 */
package com.normevo.store185.cart;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.normevo.store185.R;

import java.util.ArrayList;

public class PriceFilterFragment extends Fragment {
	Context context = null;
	ArrayList<String> filterItems = null;
	PriceFilterAdapter adapter = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_filter, container, false);
		
		context = getActivity();
		
		// The labels are fixed strings; the adapter displays them without parsing.
		filterItems = new ArrayList<String>();
		filterItems.add("25% off (10)");
		filterItems.add("40% off (8)");
		filterItems.add("50% off (58)");
		filterItems.add("75% off (16)");
				
		// Created after filterItems is filled, since the adapter's constructor takes that list.
		adapter = new PriceFilterAdapter(this,getActivity());
		ListView listView = (ListView)rootView.findViewById(R.id.listView_filter);
		listView.setAdapter(adapter);
		
		return rootView;
	}
}
