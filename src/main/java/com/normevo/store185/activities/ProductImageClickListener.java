package com.normevo.store185.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.normevo.store185.R;

import java.util.ArrayList;

/**
 * Listener on product image click
 *
 */
class ProductImageClickListener implements View.OnClickListener {
    final ProductImagePagerAdapter adapter;
    final int position;

    ProductImageClickListener(ProductImagePagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        final ArrayList<String> imageUrls = new ArrayList<String>();
        int start = position;

        // Items with empty URLs, such as the no-image placeholder, are skipped, so with only
        // placeholders nothing opens; each one skipped before the tapped item moves the start back.
        for (int i = 0; i < adapter.items.size(); i++)
        {
            final String imageUrl = adapter.items.get(i).getUrl();
            if ( !TextUtils.isEmpty(imageUrl) )
            {
                imageUrls.add(imageUrl);
            }
            else if ( i < position )
            {
                start--;
            }
        }
        if ( imageUrls.size() > 0 )
        {
            final Intent intent = new Intent(adapter.activity, ProductFullScreenActivity.class);
            // The tapped item's place among the kept URLs.
            intent.putExtra("position", start);
            intent.putStringArrayListExtra("imageUrls", imageUrls);
            adapter.activity.startActivity(intent);
            adapter.activity.overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
        }
    }
}
