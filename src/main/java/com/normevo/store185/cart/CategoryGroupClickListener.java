/*
 * Handles taps on groups of an expandable category list. A group with children toggles between
 * expanded and collapsed, and the tap is consumed. A group without children is routed by its type,
 * which is compared case-insensitively with string resources: a category opens the product list, a
 * product opens its details page, and a webview entry opens a container screen described by a JSON
 * payload. Analytics failures are only printed so navigation continues, while other failures go to
 * ExceptionReporter.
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

class CategoryGroupClickListener implements ExpandableListView.OnGroupClickListener {
        final CategoriesFragment fragment;

    CategoryGroupClickListener(CategoriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

        // Any exception escaping the branches below, including one from the list lookup, is
        // reported by the outer catch, and the method then returns false.
        try {
            Category model = fragment.categories.get(groupPosition);
            if (null != model) {
                // For groups with children, returning true below tells the list the tap is
                // handled, so its default expand/collapse handling does not run on top of this
                // toggle.
                if (model.getChildren() != null && model.getChildren().size() > 0) {
                    if (parent.isGroupExpanded(groupPosition)) {
                        parent.collapseGroup(groupPosition);
                    } else {
                        parent.expandGroup(groupPosition);

                        // The click is tracked only when the group expands, not when it collapses.
                        try {
                            fragment.analytics.trackEvent(fragment.getString(R.string.category_productlist),
                                    fragment.getString(R.string.action_category_click), model.getId(), 1L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    return true;
                } else if (model.getType().equalsIgnoreCase(fragment.getString(R.string.category))) {
                    try {
                        fragment.analytics.trackEvent(fragment.getString(R.string.category_productlist),
                                fragment.getString(R.string.action_category_click), model.getId(), 1L);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The product list receives the id, the title and the whole Category model as
                    // extras. The slide transition is set right after startActivity so that it
                    // applies to this launch.
                    Intent intent = new Intent(fragment.activity, ProductActivity.class);
                    intent.putExtra("ID", model.getId());
                    intent.putExtra(fragment.getString(R.string.title), model.getTitle());
                    intent.putExtra(fragment.getString(R.string.categorymodel), model);
                    fragment.activity.startActivity(intent);
                    fragment.getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);

                } else if (model.getType().equalsIgnoreCase(fragment.getString(R.string.product))) {

                    try {

                        Intent intent = new Intent(fragment.activity, ProductDetailsActivity.class);
                        // The data store converts the category into a product model, and ID is
                        // sent as 0. No transition is set for this launch.
                        intent.putExtra("TAG", fragment.dataStore.toProductModel(model));
                        intent.putExtra("ID", 0);
                        fragment.startActivity(intent);

                    } catch (Exception e) {
                        new ExceptionReporter(fragment.activity, e,
                                fragment.getResources().getString(R.string.app_id), fragment.getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
                    }

                } else if (model.getType().equalsIgnoreCase(fragment.getString(R.string.webview))) {
                    try {
                        // The literal text "null", in any letter case, is treated like an empty
                        // URL, so no screen opens.
                        if (!TextUtils.isEmpty(model.getUrl()) && !model.getUrl().equalsIgnoreCase("null")) {
                            JSONObject featureJson = new JSONObject();
                            if (!TextUtils.isEmpty(model.getTitle())) {
                                featureJson.put("feature_name", model.getTitle());
                            } else {
                                // An empty title becomes a single space rather than being left out
                                // of the JSON.
                                featureJson.put("feature_name", " ");
                            }
                            // The payload carries the title, a fixed container id, the app details
                            // JSON from the data store and the URL nested under elements_json, all
                            // serialized into one string extra.
                            featureJson.put("container_id", "4");
                            featureJson.put("app_details", fragment.dataStore.buildAppInfoJson());
                            JSONObject elements = new JSONObject();
                            elements.put("webview_url", model.getUrl());
                            featureJson.put("elements_json", elements);

                            Intent intent = new Intent(fragment.activity,
                                    MainActivityContainer.class);
                            intent.putExtra("feature_details", featureJson.toString());
                            fragment.startActivity(intent);
                        }
                    } catch (Exception e) {
                        new ExceptionReporter(fragment.getActivity(), e,
                                fragment.getResources().getString(R.string.app_id), fragment.getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
                    }
                }
            }
        } catch (Exception e) {
            new ExceptionReporter(fragment.activity, e,
                    fragment.getResources().getString(R.string.app_id), fragment.getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
        }

        // Leaf groups, including types that match no branch, return false, so the list's default
        // group-click handling still runs.
        return false;
    }
}
