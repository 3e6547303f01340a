/*
 * Switches the screen between typed search and category browsing on every edit of the search
 * field. Non-empty text clears the results, resets nextPageTag and schedules activity.searchTask
 * 600 ms later on activity.handler, removing any earlier pending run. Empty text stops the
 * spinner, restores the search icon and title, and shows the cached categories. productAdapter is
 * set to null on every change.
 */
package com.normevo.store185.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.normevo.store185.R;

class SearchTextWatcher implements TextWatcher {

    final SearchProductActivity activity;

    SearchTextWatcher(SearchProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        //Do nothing
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        activity.productAdapter = null;

        if(activity.categoryList.getVisibility() ==View.VISIBLE){
            activity.categoryList.setVisibility(View.GONE);
        }
        // Either test passes whenever the field still holds text after the edit; both are false
        // only when it is empty.
        if(count > 0 || charSequence.length() > 0){

            activity.searchResults.clear();

            activity.closeIconView.setVisibility(View.VISIBLE);
            activity.searchIconView.setVisibility(View.GONE);
            TextView title = (TextView)activity.findViewById(R.id.search_top_title_TextView);
            // The title shows the trimmed query, so leading and trailing spaces do not appear.
            String result = "Searching result for \""+activity.searchEditText.getText().toString().trim()+"\"";
            title.setText(result);

            activity.handler.removeCallbacks(activity.searchTask);
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.nextPageTag = "0";
            // Example: typing four letters quickly posts four times, but each post removes the one
            // before, so searchTask runs once, 600 ms after the last letter.
            activity.handler.postDelayed(activity.searchTask, 600);
            activity.productList.setVisibility(View.GONE);
            activity.categoryList.setVisibility(View.GONE);
        }else {

            if(activity.progressBar.getVisibility() ==View.VISIBLE){
                activity.progressBar.setVisibility(View.GONE);
            }
            activity.closeIconView.setVisibility(View.GONE);
            activity.searchIconView.setVisibility(View.VISIBLE);
            TextView title = (TextView)activity.findViewById(R.id.search_top_title_TextView);
            title.setText(activity.getResources().getString(R.string.select_from_category));
            activity.showCachedCategories();
            activity.productList.setVisibility(View.GONE);
            activity.categoryList.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        //Do nothing
    }
}
