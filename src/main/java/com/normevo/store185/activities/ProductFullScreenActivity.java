/*
 * Shows product images full screen in a swipeable GalleryViewPager. The intent's "imageUrls" list
 * feeds the pager, which opens at the "position" extra. The close button is tinted black and
 * raised above the pager, and the arrows are tinted half-transparent white. The right arrow moves
 * pages through FullScreenGoToPageClickListener and is hidden when there is a single image. Any
 * failure during setup goes to ExceptionReporter.
 */
package com.normevo.store185.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.normevo.store185.R;

import java.util.ArrayList;

import privaza.android.baselib.report.ExceptionReporter;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

public class ProductFullScreenActivity extends Activity {

    ImageView leftArrow, rightArrow;
    ArrayList<String> imageUrls;
    GalleryViewPager galleryPager;
    private int position;


    private ImageView closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_full_screen);
        try {
            imageUrls = new ArrayList<>();

            galleryPager = (GalleryViewPager) findViewById(R.id.product_fullscreen_pager);

            leftArrow = (ImageView) findViewById(R.id.product_fullscreen_pager_left_arrow);

            rightArrow = (ImageView) findViewById(R.id.product_fullscreen_pager_right_arrow);

            closeButton = (ImageView) findViewById(R.id.product_fullscreen_pager_close);

            closeButton.setColorFilter(Color.parseColor("#000000"));

            // Raises the close button above the pager so it stays tappable over the images.
            closeButton.bringToFront();

            closeButton.setOnClickListener(new FullScreenCloseClickListener(this));

            // ARGB colour with alpha 0x80, making the arrows about half transparent.
            leftArrow.setColorFilter(Color.parseColor("#80FFFFFF"));
            rightArrow.setColorFilter(Color.parseColor("#80FFFFFF"));

            rightArrow.setOnClickListener(new FullScreenGoToPageClickListener(this));
            galleryPager.addOnPageChangeListener(new FullScreenPageChangeListener(this));

            Intent intent = getIntent();
            // Without the extra, the gallery opens at the first image.
            this.position = intent.getIntExtra("position", 0);
            imageUrls = intent.getStringArrayListExtra("imageUrls");
            // Exactly one image hides the right arrow, since there is no next page.
            if (imageUrls.size()-1 == 0) {
                rightArrow.setVisibility(View.GONE);
            }

            setupGallery();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.BLACK);
            }
        }catch (Exception e){
            new ExceptionReporter(ProductFullScreenActivity.this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), this.getClass().getSimpleName());

        }

    }

    /**
     * With a null or empty list, the pager gets no adapter and stays blank.
     */
    private void setupGallery() {
        if(imageUrls == null){
            return;
        }
        if(imageUrls.size() <= 0){
            return;
        }
        ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter adapter = new ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter(this, imageUrls);
        galleryPager.setAdapter(adapter);
        // Keeps three pages on each side of the current one loaded.
        galleryPager.setOffscreenPageLimit(3);
        galleryPager.setCurrentItem(position);

    }
}
