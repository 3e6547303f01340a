/*
 * Binds the activity's filter category list to list rows. Each row shows a count badge, a title
 * rendered from HTML, and a colour scheme chosen by whether its position equals the activity's
 * selectedPosition. The adapter holds no data of its own: getCount, getView and refreshItem read
 * the activity's list and list view directly, so changes made on the activity show on the next
 * redraw.
 */
package com.normevo.store185.activities;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normevo.store185.R;

import privaza.android.baselib.model.FilterCategory;
import privaza.android.baselib.report.ExceptionReporter;

public class CategoryAdapter extends BaseAdapter {

    final FilterActivity2 activity;

    public CategoryAdapter(FilterActivity2 activity) {
        this.activity = activity;
    }

    public int getCount() {
        return activity.filterCategories.size();
    }

    /**
     * No item object or stable id is exposed; getView binds rows from the activity's list by
     * position.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Rebinds one row in place without notifying the list. The child index is the adapter position
     * minus the first visible position, e.g. position 7 with first visible 5 gives child 2, and
     * getView restyles that existing view. For a row off screen getChildAt returns null, so
     * getView inflates a detached view that is then discarded.
     */
    final void refreshItem(int position) {
        // to avoid application crashing
        try {
            int first = activity.categoryListView.getFirstVisiblePosition();

            View rowView = activity.categoryListView.getChildAt(position - first);
            activity.categoryListView.getAdapter().getView(position, rowView, activity.categoryListView);
        } catch (Exception e) {
            // Any failure goes to ExceptionReporter with the app id and API key, tagged with this
            // class name.
            new ExceptionReporter(activity, e, activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }

    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();

        CategoryViewHolder holder = null;
        // A new row is inflated and its three text views cached in a holder stored as the tag; a
        // recycled row reuses the holder from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.filter_2_category_item, null);
            holder = new CategoryViewHolder(this);
            holder.labelTextView = (TextView) convertView.findViewById(R.id.filter2_category_item_count_tv);
            holder.valueTextView = (TextView) convertView.findViewById(R.id.filter2_category_item_text_tv);
            holder.detailTextView = (TextView) convertView.findViewById(R.id.filter2_category_shadow_item_tv);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }

        FilterCategory filterCategory = (FilterCategory) activity.filterCategories.get(position);

        int count = filterCategory.getCount();
        if (count > 0) {
            holder.labelTextView.setText(String.valueOf(count));
            holder.labelTextView.setVisibility(View.VISIBLE);
        } else {
            holder.labelTextView.setVisibility(View.INVISIBLE);
        }

        String text = filterCategory.getTitle();
        // A null or empty title clears the text explicitly, since a recycled row may still hold
        // another title.
        if (!TextUtils.isEmpty(text)) {
            holder.valueTextView.setText(Html.fromHtml(text));
        } else {
            holder.valueTextView.setText("");
        }

        Drawable drawable = activity.getResources().getDrawable(R.drawable.black_circle_border);
        int grayColor = activity.getResources().getColor(R.color.gray_icon);
        // Both branches set every colour and the shadow visibility, so a recycled row never keeps
        // the selected or unselected style of its previous position.
        if (activity.selectedPosition == position) {

            drawable.setColorFilter(activity.getResources().getColor(R.color.blackish_green), PorterDuff.Mode.SRC_ATOP);
            convertView.setBackgroundColor(Color.WHITE);

            holder.detailTextView.setVisibility(View.GONE);
            holder.valueTextView.setTextColor(activity.getResources().getColor(R.color.blackish_green));
            holder.labelTextView.setTextColor(activity.getResources().getColor(R.color.blackish_green));

            holder.labelTextView.setBackground(drawable);
        } else {

            holder.detailTextView.setVisibility(View.VISIBLE);

            drawable.setColorFilter(grayColor, PorterDuff.Mode.SRC_ATOP);
            convertView.setBackgroundColor(activity.getResources().getColor(R.color.list_divider_gray_color));

            holder.valueTextView.setTextColor(grayColor);
            holder.labelTextView.setTextColor(grayColor);
            holder.labelTextView.setBackground(drawable);
        }

        return convertView;
    }
}
