/*
 * Inflates the filter layout, builds a fixed in-memory list of brand labels with counts, and shows
 * it through a FilterAdapter in the layout's list view.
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

public class FilterFragment extends Fragment {

	Context context = null;
	ArrayList<String> filters = null;
	FilterAdapter adapter = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_filter, container, false);
		// context must be set before the adapter is built, because the adapter inflates rows
		// through it.
		context = getActivity();

		// The list holds 20 entries and several labels repeat, such as Cat (36) eight times. The
		// adapter shows every entry as its own row.
		filters = new ArrayList<String>();
		filters.add("Aspen (11)");
		filters.add("Adidas original (8)");
		filters.add("Adian (58)");
		filters.add("Aveiro (16)");
		filters.add("Baywatch (12)");
		filters.add("Casio (182)");
		filters.add("Cat (36)");
		filters.add("Aspen (11)");
		filters.add("Adidas original (8)");
		filters.add("Adian (58)");
		filters.add("Aveiro (16)");
		filters.add("Baywatch (12)");
		filters.add("Casio (182)");
		filters.add("Cat (36)");
		filters.add("Cat (36)");
		filters.add("Cat (36)");
		filters.add("Cat (36)");
		filters.add("Cat (36)");
		filters.add("Cat (36)");
		filters.add("Cat (36)");

		adapter = new FilterAdapter(FilterFragment.this, getActivity());

		ListView listView = (ListView) view.findViewById(R.id.listView_filter);

		listView.setAdapter(adapter);

		return view;
	}
}
