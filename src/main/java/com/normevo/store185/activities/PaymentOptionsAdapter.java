/*
 * Supplies PaymentMode rows to a list, drawing the row at selectedPosition with a filled, tinted
 * check icon and every other row with a bordered circle. getView inflates a row only when no
 * recycled view is given. It stores a PaymentOptionViewHolder in that view's tag and reads it back
 * on later reuse. setItems swaps the backing list and triggers a redraw. Any exception while
 * binding a row is reported through ExceptionReporter, and the view is still returned.
 */
package com.normevo.store185.activities;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normevo.store185.R;

import java.util.ArrayList;

import privaza.android.baselib.model.PaymentMode;
import privaza.android.baselib.report.ExceptionReporter;

class PaymentOptionsAdapter extends BaseAdapter {
    final PaymentOptionsActivity outerActivity;
    /**
     * -1 means no row is selected, so every row draws the bordered circle.
     */
    int selectedPosition = -1;
    PaymentOptionsActivity activity;
    /**
     * Must be non-null before the list asks for rows, because getCount reads its size directly.
     */
    ArrayList<PaymentMode> items;

    /**
     * outerActivity is used only for error reporting, while activity supplies the inflater and
     * resources; both may be the same instance.
     */
    public PaymentOptionsAdapter(PaymentOptionsActivity outerActivity, PaymentOptionsActivity activity, ArrayList items) {
        this.outerActivity = outerActivity;
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }


    /**
     * Keeps the given list reference itself rather than a copy, then asks attached views to redraw
     * with the new rows.
     */
    public void setItems(ArrayList<PaymentMode> methods) {
        this.items = methods;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View currentView = convertView;
        PaymentOptionViewHolder holder;


        try {
            LayoutInflater inflater = activity.getLayoutInflater();
            // A recycled view already carries the holder that was set in its tag when it was first
            // inflated below.
            if (convertView != null) {
                holder = (PaymentOptionViewHolder) convertView.getTag();
            } else {
                currentView = inflater.inflate(R.layout.activity_payment_option_item, null);
                holder = new PaymentOptionViewHolder(this);
                holder.titleView = (TextView) currentView.findViewById(R.id.payment_mode_textview);
                holder.checkView = (ImageView) currentView.findViewById(R.id.selected_paymentmode_imageview);
                currentView.setTag(holder);
            }


            // Example: with selectedPosition 2, only row 2 gets the selected icon with the fixed
            // tint, and rows 0, 1 and 3 get the bordered circle.
            if (selectedPosition != -1 && selectedPosition == position) {
                holder.checkView.setImageResource(R.drawable.icon_address_selected);
                holder.checkView.setColorFilter(Color.parseColor("#27ddce"));

            } else {
                holder.checkView.setImageResource(R.drawable.circle_with_border_drawable);
                holder.checkView.setColorFilter(activity.getResources().getColor(R.color.transparent));
                holder.checkView.setColorFilter(activity.getResources().getColor(R.color.grid_background_color));
            }


            // The title comes from the PaymentMode at the same index; an index past the list end
            // throws and is caught below.
            holder.titleView.setText(items.get(position).getName());

        } catch (Exception e) {
            // After a failure the view is still returned, so a recycled row may keep contents from
            // its previous position.
            new ExceptionReporter(outerActivity.getApplicationContext(), e, outerActivity.getResources().getString(R.string.app_id), outerActivity.getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
        }


        return currentView;
    }
}
