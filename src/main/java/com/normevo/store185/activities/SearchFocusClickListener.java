package com.normevo.store185.activities;

import android.view.View;

/**
 * Shows the cursor when the search field is tapped
 *
 */
class SearchFocusClickListener implements View.OnClickListener {
    final SearchProductActivity activity;

    SearchFocusClickListener(SearchProductActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // The cursor is shown only after a tap, not when the field merely gets focus.
        activity.searchEditText.setCursorVisible(true);
    }
}
