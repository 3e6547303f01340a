/*
 * Supplies banner pages to a ViewPager from HomeFragment's popularItems list, which is read live
 * for both the page count and each page's image. Each page is inflated and its image loaded by
 * Picasso at screen width by home_page_item_height, center-cropped. If that fails,
 * PagerImageCallback retries once with a scaling transform, and PagerImageFallbackCallback shows a
 * placeholder if the retry also fails. The page's image view carries its position as a tag for the
 * click listener.
 */
package com.normevo.store185.cart;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Picasso;
import com.normevo.store185.R;

import privaza.android.baselib.model.ProductImage;

/**
 * <code>ViewPager</code> adapter for home page (popular images)
 */
public class HomePagerAdapter extends PagerAdapter {

	Context context = null;
	LayoutInflater inflater = null;
	Picasso picasso;
	final HomeFragment home;

	public HomePagerAdapter(final HomeFragment home,
			final Context context) {
		this.home = home;

		this.context = context;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.picasso = Picasso.with(context);
	}

	@Override
	public int getCount() {
		return this.home.popularItems.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so an identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final View pagerItemLayout = this.inflater
				.inflate(R.layout.home_pager_item, container,
						false);
		final ImageView imageView = (ImageView) pagerItemLayout
				.findViewById(R.id.pager_item_imageView);
		final ProgressBar progressBar = (ProgressBar) pagerItemLayout
				.findViewById(R.id.pager_item_progressBar);

		final ProductImage image = this.home.popularItems
				.get(position).getImage();
		// getResources needs the fragment to be attached; with no image or a detached fragment
		// nothing is loaded and the layout's defaults stay on screen.
		if (image != null && this.home.isAdded()) {
			if (!TextUtils.isEmpty(image.getUrl())) {
				final int width = this.home.getResources()
						.getDisplayMetrics().widthPixels;

				this.picasso
						.load(image.getUrl())
						.resize(width,
								(int) this.home
										.getResources()
										.getDimension(
												R.dimen.home_page_item_height))
						.centerCrop().into(
								imageView,
								new PagerImageCallback(this,
										progressBar, image,
										width, imageView));
			} else {
				imageView
						.setImageResource(R.drawable.icon_product_no_image);
			}
		}

		// The position is boxed as an Integer tag, so page 2 carries Integer 2.
		imageView.setTag(Integer.valueOf(position));
		imageView
				.setOnClickListener(new BannerItemClickListener(
						this));
		container.addView(pagerItemLayout);
		return pagerItemLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position,
			Object object) {
		container.removeView((View) object);
	}
}
