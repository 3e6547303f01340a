/*
 * Broadcast receiver that rebuilds the categories list on a collection update. It reacts when the
 * type extra names a category, a smart collection, or a custom collection reporting a size of
 * exactly 50.
 */
package com.normevo.store185.cart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.normevo.store185.R;

import privaza.android.baselib.report.ExceptionReporter;

public class CollectionUpdateReceiver extends BroadcastReceiver
{
    final CategoriesFragment fragment;

    public CollectionUpdateReceiver(CategoriesFragment categoriesFragment)
    {
        super();
        fragment = categoriesFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // A broadcast without a type extra gives null here; the comparison then throws inside the
        // try and is reported.
        String type = intent.getStringExtra("type");
        try
        {
            if(type.equalsIgnoreCase(fragment.getString(R.string.category)))
            {
                fragment.setupList();
            } else
            if(type.equalsIgnoreCase(fragment.getString(R.string.custom_collection)))
            {
                // A missing size defaults to 0, so such a custom collection update never refreshes
                // the list.
                int size = intent.getIntExtra("size", 0);
                if(size == 50)
                {
                    fragment.setupList();
                }
            } else
            if(type.equalsIgnoreCase(fragment.getString(R.string.smart_collection)))
            {
                fragment.setupList();
            }
        }
        catch(Exception exception)
        {
            (new ExceptionReporter(fragment.activity, exception, fragment.getResources().getString(R.string.app_id), fragment.getResources().getString(R.string.api_key), getClass().getSimpleName())).execute(new String[0]);
        }
    }
}
