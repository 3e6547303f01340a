/*
 * Handles taps on a subcategory row in the search screen's expandable category list. It looks up
 * the child under its group and, by the child's type compared without case against string
 * resources, opens a product list for a category, the details screen for a product, or a web view
 * container for a webview entry. Analytics failures are ignored, while failures opening a product
 * or web page, and any other exception, go to ExceptionReporter. The method returns false on every
 * path.
 */
package com.normevo.store185.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.normevo.store185.R;

import org.json.JSONObject;

import privaza.android.baselib.model.Category;
import privaza.android.baselib.report.ExceptionReporter;

/**
 * Click listener for all category in category view
 *
 */
class SearchCategoryChildClickListener implements ExpandableListView.OnChildClickListener {
    final SearchProductActivity activity;

    SearchCategoryChildClickListener(SearchProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView exlist, View view, int groupPos, int childPos, long id)
    {
        try
        {
            // Children are read only when the group has some; a group with a null or empty child
            // list does nothing here.
            if (activity.categories.get(groupPos).getChildren() != null && activity.categories.get(groupPos).getChildren().size() > 0)
            {
                final Category category = activity.categories.get(groupPos).getChildren().get(childPos);
                // A null child shows a message instead of opening anything.
                if (category != null)
                {
                    // Types are compared without case, so category and CATEGORY both match; a type
                    // matching none of the three branches does nothing.
                    if (category.getType().equalsIgnoreCase(activity.getString(R.string.category)))
                    {
                        try
                        {
                            // The label joins parent and child ids, so parent 12 and child 34 give
                            // cId_12_sId_34; a tracking failure does not stop the screen from
                            // opening.
                            activity.appConfig.trackEvent(
                                    activity.getString(R.string.category_productlist),
                                    activity.getString(R.string.action_subcategory_click),
                                    "cId_" + category.getParentId() + "_sId_" + category.getId(),
                                    1L
                            );
                        } catch (Exception e)
                        {
                            // ignore
                        }
                        // Passes the id, the title and the whole category model to the product
                        // list screen.
                        Intent catIntent = new Intent(activity, ProductActivity.class);
                        catIntent.putExtra("ID", category.getId());
                        catIntent.putExtra(activity.getString(R.string.title), category.getTitle());
                        catIntent.putExtra(activity.getString(R.string.categorymodel), category);
                        activity.startActivity(catIntent);
                        activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                    } else if (category.getType().equalsIgnoreCase(activity.getString(R.string.product)))
                    {
                        try
                        {
                            Intent intent = new Intent(activity, ProductDetailsActivity.class);
                            // The category is converted to a product model by the config store,
                            // and ID is 0, unlike the category branch, which passes the category
                            // id.
                            intent.putExtra("TAG", activity.configStore.toProductModel(category));
                            intent.putExtra("ID", 0);
                            activity.startActivity(intent);
                        }
                        catch (Exception e)
                        {
                            new ExceptionReporter(
                                    activity,
                                    e,
                                    activity.getResources().getString(R.string.app_id),
                                    activity.getResources().getString(R.string.api_key),
                                    this.getClass().getSimpleName()
                            ).execute();
                        }
                    } else if (category.getType().equalsIgnoreCase(activity.getString(R.string.webview)))
                    {
                        try
                        {
                            // An empty URL and the literal text null, in any case, both count as
                            // no URL, and then nothing opens.
                            if ( !TextUtils.isEmpty(category.getUrl()) && !category.getUrl().equalsIgnoreCase("null") )
                            {
                                final JSONObject feature = new JSONObject();

                                // Set title
                                if ( !TextUtils.isEmpty(category.getTitle()) )
                                {
                                    feature.put("feature_name", category.getTitle());

                                } else {
                                    // A single space stands in for a missing title, so
                                    // feature_name is always present.
                                    feature.put("feature_name", " ");
                                }
                                // Container id 4 as a string, with the app details and, under
                                // elements_json, the page URL.
                                feature.put( "container_id", "4" );
                                feature.put( "app_details", activity.configStore.buildAppInfoJson() );

                                JSONObject elements = new JSONObject();
                                elements.put("webview_url", category.getUrl());
                                feature.put("elements_json", elements);

                                final Intent intent = new Intent(activity, MainActivityContainer.class);
                                // The whole feature description travels as a JSON string.
                                intent.putExtra("feature_details", feature.toString());
                                activity.startActivity(intent);
                            }
                        }
                        catch (Exception e)
                        {
                            new ExceptionReporter(
                                    activity,
                                    e,
                                    activity.getResources().getString(R.string.app_id),
                                    activity.getResources().getString(R.string.api_key),
                                    this.getClass().getSimpleName()
                            ).execute();
                        }
                    }
                } else {
                    // Reached only when the list at childPos holds null.
                    activity.showMessage("No Products Avail For this Category");
                }
            }
        }
        catch (Exception e)
        {
            // Catches anything outside the inner blocks, such as a bad group index or a null type,
            // and reports it with the activity's class name.
            new ExceptionReporter(
                    activity,
                    e,
                    activity.getResources().getString(R.string.app_id),
                    activity.getResources().getString(R.string.api_key),
                    activity.getClass().getSimpleName()
            ).execute();
        }

        // Returning false leaves the list's default child-click handling in place.
        return false;
    }
}
