/*
 * List adapter that shows one row per product: the product's name, plus one extra row view for
 * each of its validation messages. Rows are inflated once and then recycled. CartItemRowHolder
 * caches the name view and the message container, so a reused row skips the view lookups.
 */
package com.normevo.store185.cart;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normevo.store185.R;

import java.util.ArrayList;

import privaza.android.baselib.model.Product;

class CartItemAdapter extends BaseAdapter
{
    final CartFragment fragment;
    private ArrayList<Product> items;

    /**
     * Stores the given list reference itself rather than a copy.
     */
    public CartItemAdapter(CartFragment cartFragment, ArrayList itemList)
    {
        super();
        fragment = cartFragment;
        items = itemList;
    }

    @Override
    public int getCount()
    {
        // The row count equals the number of products, so an empty list shows no rows.
        return items.size();
    }
    @Override
    public Object getItem(int position)
    {
        return null;
    }
    @Override
    public long getItemId(int position)
    {
        return 0L;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        LayoutInflater layoutinflater = fragment.activity.getLayoutInflater();
        CartItemRowHolder holder;
        // A null view means there is nothing to recycle, so the row is inflated and its holder is
        // attached as the tag. Otherwise the holder is read back from the tag.
        if(view == null)
        {
            view = layoutinflater.inflate(R.layout.dailog_update_cart_item, null);
            holder = new CartItemRowHolder(this);
            holder.productName = (TextView)view.findViewById(R.id.productname_textview);
            holder.detailLayout = (LinearLayout)view.findViewById(R.id.productdetail_linearlayout);
            view.setTag(holder);
        } else
        {
            holder = (CartItemRowHolder)view.getTag();
        }
        holder.productName.setText(items.get(position).getName());
        ArrayList<String> messages = items.get(position).getValidationMessages();
        // A recycled row still holds the message rows of the product it showed before, and
        // clearing first keeps them from piling up. For example, a row reused after a product with
        // 3 messages would otherwise show 3 + 1 = 4 rows for a product with 1.
        holder.detailLayout.removeAllViews();
        for(int j = 0; j < messages.size(); j++)
        {
            View rowView = fragment.getActivity().getLayoutInflater().inflate(R.layout.dialog_update_cart_item_row, null);
            ((TextView)rowView.findViewById(R.id.validate_textview)).setText(messages.get(j));
            holder.detailLayout.addView(rowView);
        }

        return view;
    }
}
