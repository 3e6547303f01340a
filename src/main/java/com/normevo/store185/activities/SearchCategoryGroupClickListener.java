/*
 * Handles taps on a top-level row of the search screen's category list. A row with children
 * toggles its expansion and reports the tap as handled, logging an analytics event only when it
 * opens. A row without children acts as a leaf and, by its type, opens a product list, a product
 * details screen or a web view container, the same way the child listener does for subcategories.
 * Exceptions go to ExceptionReporter, except analytics failures, which are only printed.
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
 * Tap listener for category list
 *
 */
class SearchCategoryGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final SearchProductActivity activity;

    SearchCategoryGroupClickListener(SearchProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View groupView, int groupPos, long childPos)
    {
        try
        {
            // A group index past the end of the list throws and is reported by the outer catch.
            Category category = activity.categories.get(groupPos);
            if (category != null)
            {
                // A non-null, non-empty child list makes the row an expandable group; otherwise it
                // is handled as a leaf.
                if (category.getChildren() != null && category.getChildren().size() > 0)
                {
                    // Toggle: an open group is collapsed, a closed one is expanded.
                    if (expandableListView.isGroupExpanded(groupPos))
                    {
                        expandableListView.collapseGroup(groupPos);
                    } else {
                        expandableListView.expandGroup(groupPos);

                        // Also posting the analytics event
                        try
                        {
                            // Logged only on expansion, with the category id as the label.
                            activity.appConfig.trackEvent(
                                    activity.getString(R.string.category_productlist),
                                    activity.getString(R.string.action_category_click),
                                    category.getId(),
                                    1L
                            );
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    // True tells the list the click is handled, so it does not toggle the group
                    // again on top of the expand or collapse above.
                    return true;
                } else {
                    // Leaf rows are matched by type without case; a type matching none of the
                    // three branches does nothing and the method returns false.
                    if (category.getType().equalsIgnoreCase(activity.getString(R.string.category)))
                    {
                        try
                        {
                            // Same event as an expansion; a tracking failure is printed and the
                            // screen still opens.
                            activity.appConfig.trackEvent(
                                    activity.getString(R.string.category_productlist),
                                    activity.getString(R.string.action_category_click),
                                    category.getId(),
                                    1L
                            );
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        // Passes the id, the title and the whole category model to the product
                        // list screen.
                        final Intent catIntent = new Intent(activity, ProductActivity.class);
                        catIntent.putExtra("ID", category.getId());
                        catIntent.putExtra(activity.getString(R.string.title), category.getTitle());
                        catIntent.putExtra(activity.getString(R.string.categorymodel), category);
                        activity.startActivity(catIntent);
                        activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);

                    } else if (category.getType().equalsIgnoreCase(activity.getString(R.string.product)))
                    {
                        try
                        {
                            final Intent intent = new Intent(activity, ProductDetailsActivity.class);
                            // The category is converted to a product model by the config store,
                            // with ID 0, as in the child listener.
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
                }
            }

        }
        catch (Exception e)
        {
            // Catches anything outside the inner blocks, such as a null type, and reports it with
            // the activity's class name.
            new ExceptionReporter(
                    activity,
                    e,
                    activity.getResources().getString(R.string.app_id),
                    activity.getResources().getString(R.string.api_key),
                    activity.getClass().getSimpleName()
            ).execute();
        }
        // Reached for leaf rows, null categories and errors; false leaves the list's default
        // group-click handling in place.
        return false;
    }
}
