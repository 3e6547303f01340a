/*
 * Inflates the filter layout and fills its list with seven fixed color names through a
 * ColorAdapter. Each name is paired by index with an entry of colors.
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

public class ColorFragment extends Fragment {

	Context context = null;
	ArrayList<String> colorNames = null;
	ColorAdapter adapter = null;

	/**
	 * ARGB values passed to setBackgroundColor. Entry i colors the row for colorNames entry i, so
	 * both hold seven items.
	 */
	int[] colors = { 0xffffff66, 0xffff9900, 0xffff0000, 0xffa9a9a9, 0xff00ff00, 0xff0000ff, 0xff800080 };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_filter, container, false);
		// context must be set before the adapter exists, because the adapter inflates rows through
		// it.
		context = getActivity();

		colorNames = new ArrayList<String>();
		colorNames.add("Yellow (1)");
		colorNames.add("Orange (8)");
		colorNames.add("Red (58)");
		colorNames.add("Charcoal (16)");
		colorNames.add("Green (12)");
		colorNames.add("Blue (182)");
		colorNames.add("Purple (36)");

		adapter = new ColorAdapter(ColorFragment.this, getActivity());

		ListView listView = (ListView) view.findViewById(R.id.listView_filter);

		listView.setAdapter(adapter);

		return view;
	}
}
