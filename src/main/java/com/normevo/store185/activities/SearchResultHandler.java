/*
 * Sends service replies to SearchProductActivity according to the message code. Codes 7, 10, 34,
 * 39 and 40 go straight to the matching activity callback. Code 4 is handled here: it reads
 * REQUEST_STATUS from the message data and either loads categories or continues paging. Any other
 * code falls back to Handler's default handling.
 */
package com.normevo.store185.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.normevo.store185.R;

import privaza.android.baselib.report.ExceptionReporter;

/**
 * The annotation only silences the lint warning for a non-static Handler subclass; this handler
 * still keeps a strong reference to the activity while messages for it are queued.
 */
@SuppressLint("HandlerLeak")
class SearchResultHandler extends Handler {

    final SearchProductActivity activity;

    SearchResultHandler(SearchProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what){
            case 4:
                try {
                    // A true REQUEST_STATUS shows the categories; otherwise request 39 is sent
                    // while more pages remain, or the spinner stops.
                    boolean isSuccess = msg.getData().getBoolean("REQUEST_STATUS");

                    if(isSuccess){
                        activity.loadCategories();

                    }else if(activity.hasMorePages) {
                        activity.progressBar.setVisibility(View.VISIBLE);
                        activity.sendRequest(39, null);
                    }else {
                        activity.progressBar.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    new ExceptionReporter(activity,e,
                            activity.getResources().getString(R.string.app_id),
                            activity.getResources().getString(R.string.api_key),
                            activity.getClass().getSimpleName()).execute();
                }
                break;
            case 7:
                activity.onSearchResponse(msg);
                break;
            case 10:
                activity.onItemUpdateResponse(msg);
                break;
            case 34:
                activity.onPaginationResponse(msg);
                break;
            case 39:
                activity.onCollectionsResponse(msg);
                break;
            case 40:
                activity.onCollectionLoaded(msg);
                break;
            default:
                super.handleMessage(msg);
        }
    }
}
