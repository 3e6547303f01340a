/*
 * When a filter category is tapped, this listener shows that category's values. It builds a new
 * FilterValuesAdapter for the category at the tapped position, attaches it to the values list,
 * stores the index and redraws the category list.
 */
package com.normevo.store185.activities;

import android.view.View;
import android.widget.AdapterView;

import com.normevo.store185.R;

import privaza.android.baselib.model.FilterCategory;
import privaza.android.baselib.report.ExceptionReporter;

class FilterCategoryClickListener implements AdapterView.OnItemClickListener {

    final FilterActivity2 activity;

    FilterCategoryClickListener(FilterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        try{
            // The cast requires the list entry to be a FilterCategory; a wrong type or a bad index
            // throws and is reported instead of crashing.
            FilterCategory category = (FilterCategory) activity.categories.get(position);
            activity.valuesAdapter = new FilterValuesAdapter(activity, category);
            activity.valuesListView.setAdapter(activity.valuesAdapter);
            // The index is stored before notifyDataSetChanged, so category rows redrawn by the
            // adapter see the new selection.
            activity.selectedCategoryIndex = position;
            activity.categoryAdapter.notifyDataSetChanged();
        }catch(Exception e){
            new ExceptionReporter(activity, e, activity.getResources().getString(R.string.app_id),
                    activity.getResources().getString(R.string.api_key),
                    getClass().getSimpleName()).execute();
        }
    }
}
