/*
 * Shows the size filter screen as a list built from seven fixed size labels. The context and
 * filterItems fields are set here before the adapter is created, because SizeFilterAdapter and its
 * click listener read them from this fragment.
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

public class SizeFilterFragment extends Fragment{
	Context context = null;
	ArrayList<String> filterItems = null;
	SizeFilterAdapter adapter = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_filter, container, false);
		
		context = getActivity();
		
		// The labels are fixed strings; the adapter displays them without parsing.
		filterItems = new ArrayList<String>();
		filterItems.add("28 (1)");
		filterItems.add("30 (8)");
		filterItems.add("32 (58)");
		filterItems.add("34 (16)");
		filterItems.add("36 (12)");
		filterItems.add("38 (18)");
		filterItems.add("40 (36)");
		
		// Created after filterItems is filled, since the adapter's constructor takes that list.
		adapter = new SizeFilterAdapter(this,getActivity());
		ListView listView = (ListView)rootView.findViewById(R.id.listView_filter);
		listView.setAdapter(adapter);
		
		return rootView;
	}
}
