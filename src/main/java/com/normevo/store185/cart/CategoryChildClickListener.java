/*
 * Handles taps on a sub-category in the categories expandable list by opening a screen chosen by
 * the child's type. A category opens a product list, a product opens product details, and a web
 * view link opens a container screen with a web view. The child is looked up through the
 * fragment's categories list by group and child position. Failures are reported through
 * ExceptionReporter instead of being thrown, and the click is never marked as consumed.
 */
package com.normevo.store185.cart;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.normevo.store185.R;
import com.normevo.store185.activities.MainActivityContainer;
import com.normevo.store185.activities.ProductActivity;
import com.normevo.store185.activities.ProductDetailsActivity;

import org.json.JSONObject;

import privaza.android.baselib.model.Category;
import privaza.android.baselib.report.ExceptionReporter;

class CategoryChildClickListener implements ExpandableListView.OnChildClickListener
{

    final CategoriesFragment fragment;

    CategoryChildClickListener(CategoriesFragment categoriesFragment)
    {
        fragment = categoriesFragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView expandablelistview, View view, int groupPosition,
            int childPosition, long id)
    {
        try
        {
            // A group with a null or empty children list is ignored, so no child lookup is made
            // for it.
            if(fragment.categories.get(groupPosition).getChildren() != null &&
                    fragment.categories.get(groupPosition).getChildren().size() > 0)
            {
                Category subCategory = fragment.categories.get(groupPosition).getChildren().get(childPosition);
                if(subCategory != null)
                {
                    // Types are compared case-insensitively with string resources. A child whose
                    // type matches none of the three does nothing, and a null type throws and is
                    // reported by the outer catch.
                    if(subCategory.getType().equalsIgnoreCase(fragment.getString(R.string.category)))
                    {
                        try
                        {
                            // The label joins the parent and child ids; for example, parent 5 and
                            // child 12 give "cId_5_sId_12". A tracking failure is only printed, so
                            // navigation still happens.
                            fragment.analytics.trackEvent(fragment.getString(R.string.category_productlist),
                                    fragment.getString(R.string.action_subcategory_click),
                                    (new StringBuilder(String.valueOf((new StringBuilder("cId_"))
                                    .append(subCategory.getParentId()).append("_sId_").toString()))).append
                                    (subCategory.getId()).toString(), 1L);
                        }
                        catch(Exception exception)
                        {
                            exception.printStackTrace();
                        }
                        Intent intent = new Intent(fragment.activity, ProductActivity.class);
                        intent.putExtra("ID", subCategory.getId());
                        intent.putExtra(fragment.getString(R.string.title), subCategory.getTitle());
                        intent.putExtra(fragment.getString(R.string.categorymodel),
                                subCategory);
                        fragment.activity.startActivity(intent);
                        // Sets the slide transition for the product list launch.
                        fragment.getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                    } else
                    if(subCategory.getType().equalsIgnoreCase(fragment.getString(R.string.product)))
                    {
                        try
                        {
                            Intent intent = new Intent(fragment.activity, ProductDetailsActivity.class);
                            // The child is converted to a product model through the fragment's
                            // data store, and the ID extra is sent as 0 on this path.
                            intent.putExtra("TAG", fragment.dataStore.toProductModel(subCategory));
                            intent.putExtra("ID", 0);
                            fragment.startActivity(intent);
                        }
                        catch(Exception exception)
                        {
                            (new ExceptionReporter(fragment.activity, exception, fragment.getResources().getString(R.string.app_id), fragment.getResources().getString(R.string.api_key), getClass().getSimpleName())).execute(new String[0]);
                        }
                    } else
                    if(subCategory.getType().equalsIgnoreCase(fragment.getString(R.string.webview)))
                    {
                        try
                        {
                            // Only a non-empty URL that is not the literal text "null" opens a
                            // screen; otherwise the tap does nothing.
                            if(!TextUtils.isEmpty(subCategory.getUrl()) && !subCategory.getUrl().equalsIgnoreCase("null"))
                            {
                                JSONObject featureJson = new JSONObject();
                                // An empty title becomes a single space, so feature_name is always
                                // present in the JSON.
                                if(!TextUtils.isEmpty(subCategory.getTitle()))
                                {
                                    featureJson.put("feature_name", subCategory.getTitle());
                                } else
                                {
                                    featureJson.put("feature_name", " ");
                                }
                                // The container screen gets the whole feature description as one
                                // JSON string under feature_details, with the URL nested under
                                // elements_json.webview_url.
                                featureJson.put("container_id", "4");
                                featureJson.put("app_details", fragment.dataStore.buildAppInfoJson());
                                JSONObject elements = new JSONObject();
                                elements.put("webview_url", subCategory.getUrl());
                                featureJson.put("elements_json", elements);
                                Intent intent = new Intent(fragment.activity, MainActivityContainer.class);
                                intent.putExtra("feature_details",
                                        featureJson.toString());
                                fragment.startActivity(intent);
                            }
                        }
                        catch(Exception exception)
                        {
                            (new ExceptionReporter(fragment.getActivity(), exception, fragment.getResources().getString(R.string.app_id), fragment.getResources().getString(R.string.api_key), getClass().getSimpleName())).execute(new String[0]);
                        }
                    }
                }
            }
        }
        catch(Exception exception)
        {
            (new ExceptionReporter(fragment.activity, exception, fragment.getResources().getString(R.string.app_id), fragment.getResources().getString(R.string.api_key), getClass().getSimpleName())).execute(new String[0]);
        }
        // Returning false tells the ExpandableListView that the click was not handled here,
        // whichever branch ran.
        return false;
    }
}
