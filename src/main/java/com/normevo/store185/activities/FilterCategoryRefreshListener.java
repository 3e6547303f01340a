/*
 * Item-click handler for the filter category list that leaves the selection state to the adapter.
 * Unlike FilterCategoryClickListener, it neither replaces the values adapter nor sets
 * selectedCategoryIndex, so any change to the values list depends on refreshItem.
 */
package com.normevo.store185.activities;

import android.view.View;
import android.widget.AdapterView;

import com.normevo.store185.R;

import privaza.android.baselib.report.ExceptionReporter;

/**
 * Forwards the clicked position to the category adapter's refreshItem.
 */
class FilterCategoryRefreshListener implements AdapterView.OnItemClickListener {

    final FilterActivity2 activity;

    FilterCategoryRefreshListener(FilterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        try{
            // Errors from refreshItem are reported, not thrown.
            activity.categoryAdapter.refreshItem(position);
        }catch(Exception e){
            // The report is tagged with this listener's class name, not the activity's.
            new ExceptionReporter(activity, e, activity.getResources().getString(R.string.app_id),
                    activity.getResources().getString(R.string.api_key),
                    getClass().getSimpleName()).execute();
        }
    }
}
