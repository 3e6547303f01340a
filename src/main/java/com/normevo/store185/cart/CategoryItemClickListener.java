/*
 * Click listener for the categories banner. It reads the fragment's bannerData and, based on its
 * type, opens a product list, product details, or a container screen with a web view. Any
 * exception, including one from a null type, is caught and sent through ExceptionReporter.
 */
package com.normevo.store185.cart;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.normevo.store185.R;
import com.normevo.store185.activities.MainActivityContainer;
import com.normevo.store185.activities.ProductActivity;
import com.normevo.store185.activities.ProductDetailsActivity;

import org.json.JSONObject;

import privaza.android.baselib.model.Category;
import privaza.android.baselib.report.ExceptionReporter;

class CategoryItemClickListener implements android.view.View.OnClickListener
{
    final CategoriesFragment fragment;

    CategoryItemClickListener(CategoriesFragment categoriesFragment)
    {
        fragment = categoriesFragment;
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            Category category;
            // Type comparisons ignore case and use string resources. A type matching none of them
            // leaves the click without effect.
            if(fragment.bannerData.getType().equalsIgnoreCase(fragment.getString(R.string.category)))
            {
                category = fragment.bannerData.getCategory();
                // This branch builds the intent from the clicked view's context rather than the
                // fragment's activity.
                Intent intent = new Intent(view.getContext(), ProductActivity.class);
                intent.putExtra("ID", fragment.bannerData.getId());
                intent.putExtra(fragment.getString(R.string.title), fragment.bannerData.getTitle());
                // The category model is optional here; the list screen still gets the banner's id
                // and title without it.
                if(category != null)
                {
                    intent.putExtra(fragment.getString(R.string.categorymodel),
                            category);
                }
                fragment.startActivity(intent);
            } else
            if(fragment.bannerData.getType().equalsIgnoreCase(fragment.getString(R.string.product)))
            {
                try
                {
                    Intent intent = new Intent(fragment.activity, ProductDetailsActivity.class);
                    // The data store turns the banner into a product model, and the ID extra is 0
                    // on this path.
                    intent.putExtra("TAG", fragment.dataStore.toProductModel(fragment.bannerData));
                    intent.putExtra("ID", 0);
                    fragment.startActivity(intent);
                }
                catch(Exception exception)
                {
                    (new ExceptionReporter(fragment.activity, exception, fragment.getResources().getString(R.string.app_id), fragment.getResources().getString(R.string.api_key), getClass().getSimpleName())).execute(new String[0]);
                }
            } else
            if(fragment.bannerData.getType().equalsIgnoreCase(fragment.getString(R.string.webview)))
            {
                try
                {
                    // Only an empty or null URL is skipped, since TextUtils.isEmpty treats both
                    // alike.
                    if(!TextUtils.isEmpty(fragment.bannerData.getUrl()))
                    {
                        JSONObject featureJson = new JSONObject();
                        // The banner title goes into feature_name as it is, next to container id
                        // "4" and the app details from the data store.
                        featureJson.put("feature_name", fragment.bannerData.getTitle());
                        featureJson.put("container_id", "4");
                        featureJson.put("app_details", fragment.dataStore.buildAppInfoJson());
                        JSONObject elements = new JSONObject();
                        elements.put("webview_url", fragment.bannerData.getUrl());
                        featureJson.put("elements_json", elements);
                        Intent intent = new Intent(fragment.activity, MainActivityContainer.class);
                        // The whole description is passed as one JSON string under
                        // feature_details, with the URL nested in elements_json.
                        intent.putExtra("feature_details", featureJson.toString());
                        fragment.startActivity(intent);
                    }
                }
                catch(Exception exception)
                {
                    (new ExceptionReporter(fragment.getActivity(), exception, fragment.getResources().getString(R.string.app_id), fragment.getResources().getString(R.string.api_key), getClass().getSimpleName())).execute(new String[0]);
                }
            }
        }
        catch(Exception exception)
        {
            ( new ExceptionReporter(fragment.getActivity(), exception, fragment.getResources().getString(R.string.app_id), fragment.getResources().getString(R.string.api_key), getClass().getSimpleName())).execute(new String[0]);
        }
    }

}
