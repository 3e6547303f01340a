/*
 * Lets the search page request be passed to anything that runs a Runnable, calling the activity's
 * requestSearchPage when run.
 */
package com.normevo.store185.activities;

/**
 * Runnable that requests the search page
 *
 */
class SearchProductRefreshRunnable implements Runnable {
    final SearchProductActivity activity;

    SearchProductRefreshRunnable(SearchProductActivity activity) {

        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.requestSearchPage();
    }
}
