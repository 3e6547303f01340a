/*
 * Refreshes the category list of one SearchProductActivity when an update broadcast arrives. The
 * intent's "type" extra is compared, ignoring case, with three string resources. The category and
 * smart collection types always call showCategoryList, while the custom collection type calls it
 * only when the "size" extra equals 50. Exceptions raised while matching or refreshing go to
 * ExceptionReporter instead of leaving onReceive.
 */
package com.normevo.store185.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.normevo.store185.R;

import privaza.android.baselib.report.ExceptionReporter;

public class CollectionUpdateReceiver extends BroadcastReceiver {

    final SearchProductActivity activity;

    public CollectionUpdateReceiver(SearchProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // If the extra is absent, type is null and the first comparison throws inside the try, so
        // the failure goes to the reporter.
        String type = intent.getStringExtra("type");
        try {
            // if type is category then refresh the category list in UI
            if(type.equalsIgnoreCase(activity.getString(R.string.category))){

                // show Category list-------------------
                activity.showCategoryList();


            }else if(type.equalsIgnoreCase(activity.getString(R.string.custom_collection))){
                // A missing size extra defaults to 0, so no refresh happens; 49 or 51 skip it too.
                int count = intent.getIntExtra("size",0);
                if(count == 50){

                    // show Category list-------------------
                    activity.showCategoryList();
                }
            }
            else if(type.equalsIgnoreCase(activity.getString(R.string.smart_collection))){

                // show Category list-------------------
                activity.showCategoryList();

            }
        } catch (Exception e) {
            new ExceptionReporter(activity,e,
                    activity.getResources().getString(R.string.app_id),
                    activity.getResources().getString(R.string.api_key),
                    getClass().getSimpleName()).execute();
        }

    }
}
