/*
 * Handles the keyboard's search action in the activity's search field. It redisplays the current
 * non-empty searchResults in the layout chosen by isFirstPage and then hides the soft keyboard.
 * Returning true marks the action as consumed; other actions return false and get default
 * handling.
 */
package com.normevo.store185.activities;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchProductActivity activity;

    SearchEditorActionListener(SearchProductActivity activity) {
        this.activity =activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if( actionId == EditorInfo.IME_ACTION_SEARCH){
            if(activity.searchResults != null && activity.searchResults.size()>0){
                activity.showSearchResults(activity.searchResults, activity.isFirstPage);
            }
            InputMethodManager inputManager =(InputMethodManager)
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with the forced flag.
            inputManager.hideSoftInputFromWindow(activity.searchEditText.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
            return true;
        }
        return false;
    }
}
