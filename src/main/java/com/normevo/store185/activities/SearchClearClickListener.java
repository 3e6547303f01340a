/*
 * Empties the search field, hides the clear (cross) icon and shows the search icon again in its
 * place.
 */
package com.normevo.store185.activities;

import android.view.View;

/**
 * Listener on clear (cross) button
 *
 */
class SearchClearClickListener implements View.OnClickListener {
    final SearchProductActivity activity;

    SearchClearClickListener(SearchProductActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Sets the text to an empty string rather than null.
        activity.searchEditText.setText("");
        activity.closeIconView.setVisibility(View.GONE);
        activity.searchIconView.setVisibility(View.VISIBLE);
    }
}
