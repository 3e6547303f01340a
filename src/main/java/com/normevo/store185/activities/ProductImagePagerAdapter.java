/*
 * Supplies the pages of the image strip at the top of the product details screen. The constructor
 * fixes the item list, substituting a single item with an empty URL when the product has no
 * images. Each page is inflated on demand, shows a spinner while Picasso loads its image, and
 * passes failures to ProductImageLoadCallback, which retries and then falls back to a placeholder.
 * Every page's image view also opens the full-screen gallery through ProductImageClickListener.
 */
package com.normevo.store185.activities;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.normevo.store185.R;

import java.util.ArrayList;

import privaza.android.baselib.model.ProductImage;
import ru.truba.touchgallery.ScaleTransformation;

/**
 * Adapter for product images show on top of product page
 *
 */
class ProductImagePagerAdapter extends android.support.v4.view.PagerAdapter {

    final ProductDetailsActivity activity;

    LayoutInflater inflater;
    Context context;
    ArrayList<ProductImage> items = null;
    /**
     * Shared by all pages and by the retry in the load callback.
     */
    com.squareup.picasso.Picasso imageLoader;

    public ProductImagePagerAdapter(ProductDetailsActivity activity, Context context)
    {
        this.activity = activity;
        this.context = context;

        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        imageLoader = com.squareup.picasso.Picasso.with(context);

        // A placeholder item keeps getCount at 1, so the pager shows one page with the no-image
        // drawable instead of being empty.
        if (activity.product.getImages().size() == 0) {
            final ProductImage emptyItem = new ProductImage();
            emptyItem.setUrl("");
            items = new ArrayList<ProductImage>();
            items.add(emptyItem);
        } else {
            items = activity.product.getImages();
        }
    }

    // number of pages
    @Override
    public int getCount()
    {
        return items.size();
    }

    // whether the page view belongs to the given object
    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Pages are keyed by their root view, which instantiateItem returns as the page object.
        return view == object;
    }

    // creates the page for the given position
    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        final View itemView = inflater.inflate(R.layout.pager_item, container, false);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.pager_item_imageView);
        final ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.pager_item_progressBar);

        ProductImage image = items.get(position);
        if (image != null)
        {
            // Set on each page creation; a single item hides the page indicator but keeps its
            // space, since INVISIBLE is used rather than GONE.
            if (items.size() == 1)
            {
                activity.pageIndicator.setVisibility(View.INVISIBLE);
            } else {
                activity.pageIndicator.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(image.getUrl()))
            {
                final String url = image.getUrl();
                // Clears any drawable left in the view before the new load starts.
                imageView.setImageResource(0);

                final int width = activity.getResources().getDisplayMetrics().widthPixels;
                final int height = (int) activity.getResources().getDimension(R.dimen.pdp_img_height);
                // The decode size is the side of a square with the same area as the target box;
                // for example 1080 wide and 300 high give sqrt(324000) ≈ 569.2, rounded up to 570.
                final int resize = (int)Math.ceil(Math.sqrt(width * height));

                imageLoader
                        .load(url)
                        .resize(resize, resize)
                        .transform(new ScaleTransformation(width, height))
                        .centerCrop()
                        .into(imageView, new ProductImageLoadCallback(this, progressBar, url, width, height, imageView));

            } else {
                // Items with an empty URL, such as the placeholder, show the no-image drawable and
                // start no load.
                imageView.setImageResource(R.drawable.icon_product_no_image);
            }
        }
        // Tags the image view with its page index.
        imageView.setTag(position);
        imageView.setOnClickListener( new ProductImageClickListener(this, position) );

        // The page must be attached here; destroyItem removes the same view.
        container.addView(itemView);

        return itemView;
    }

    // removes the page for the given position
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }

}
