package com.normevo.store185.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.normevo.store185.MainMenuTypeThree;
import com.normevo.store185.R;
import com.normevo.store185.Screens;
import com.normevo.store185.Shopper;
import com.normevo.store185.activities.ProductDetailsActivity;
import com.normevo.store185.activities.ProductFullScreenActivity;
import com.normevo.store185.activities.WebViewTitleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import privaza.android.baselib.model.Product;

/** A home product's page: images and their full-screen gallery, options choosing the variant, size chart; a single-variant product has no options. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsTest {

    @Test
    public void productPageShowsImagesOptionsAndSizeChart() throws Exception {
        MainMenuTypeThree menu = Shopper.mainMenu().get();
        RecyclerView home = (RecyclerView) menu.findViewById(R.id.home_screen_collections_popular_product_gridview);
        // More than two rows, so row 1 (Classic Cotton T-Shirt) exists.
        Screens.waitFor(() -> home.getAdapter().getItemCount() > 2);
        Shopper.row(home, 1).performClick();
        ProductDetailsActivity page = Shopper.open(menu, ProductDetailsActivity.class);
        ViewPager images = (ViewPager) page.findViewById(R.id.viewpager_product_images);
        Screens.waitFor(() -> images.getAdapter() != null && images.getAdapter().getCount() == 2);
        String texts = Screens.show(page, "product_page");
        assertTrue(texts, texts.startsWith("Classic Cotton T-Shirt") && texts.contains("Rs. 399.0") && texts.contains("Size chart"));
        // The description goes to its view whole, the percent sign of its table style too.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.txt_description_value)).getLastLoadDataWithBaseURL().data.endsWith("width:100%!important;}</style>"));

        // Full screen, next and previous.
        images.findViewWithTag(0).performClick();
        ProductFullScreenActivity gallery = Shopper.open(page, ProductFullScreenActivity.class);
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.product_fullscreen_pager);
        // Image 1 is the last of two, so the right arrow hides there.
        gallery.findViewById(R.id.product_fullscreen_pager_right_arrow).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.GONE, gallery.findViewById(R.id.product_fullscreen_pager_right_arrow).getVisibility());
        gallery.findViewById(R.id.product_fullscreen_pager_left_arrow).performClick();
        assertEquals(0, pager.getCurrentItem());

        // Size M in white is its own variant with its own price; M in blue is sold out.
        View options = page.findViewById(R.id.activity_product_options_LinearLayout);
        // Option views are tagged with their value names; M and White together pick a variant
        // priced at 449.
        options.findViewWithTag("M").performClick();
        options.findViewWithTag("White").performClick();
        TextView price = (TextView) page.findViewById(R.id.txt_price_discounted);
        TextView add = (TextView) page.findViewById(R.id.btn_add_to_cart);
        assertEquals("Rs. 449.0", price.getText().toString());
        assertEquals(page.getString(R.string.addToCart), add.getText().toString());
        // M in blue exists but is sold out, so the button changes rather than disappearing.
        options.findViewWithTag("Blue").performClick();
        assertEquals(page.getString(R.string.outOfStock), add.getText().toString());

        page.findViewById(R.id.product_details_size_char_tv).performClick();
        Intent sizeChart = shadowOf(page).getNextStartedActivity();
        WebViewTitleActivity web = Robolectric.buildActivity(WebViewTitleActivity.class, sizeChart).setup().get();
        // The size chart comes from the local stub server's shop pages.
        assertEquals("http://127.0.0.1:8185/shop/pages/size-chart.html",
                shadowOf((WebView) web.findViewById(R.id.webview_webview)).getLastLoadedUrl());

        // A cart line opens the page on its variant (by its place among the product's variants); the product's
        // details, fetched for the page, keep it.
        Product shirt = new Product();
        shirt.setId("1001");
        ProductDetailsActivity chosen = Robolectric.buildActivity(ProductDetailsActivity.class,
                new Intent(menu, ProductDetailsActivity.class).putExtra("TAG", shirt).putExtra("ID", 3)).setup().get();
        // 449.0 is the price seen above for M in white, so index 3 chose that variant.
        Screens.waitFor(() -> Screens.texts(chosen).contains("Rs. 449.0"));

        // A single-variant product shows no option group for the shop's placeholder option.
        Product belt = new Product();
        belt.setId("1010");
        ProductDetailsActivity single = Robolectric.buildActivity(ProductDetailsActivity.class,
                new Intent(menu, ProductDetailsActivity.class).putExtra("TAG", belt)).setup().get();
        Screens.waitFor(() -> Screens.texts(single).contains("Rs. 699.0"));
        // The shop's placeholder option name never shows as an option group.
        assertFalse(Screens.texts(single).contains("Title"));

        // With the shop's option filter off, the tapped values still choose their variant.
        Shopper.optionFilterOff(page);
        ProductDetailsActivity unfiltered = Robolectric.buildActivity(ProductDetailsActivity.class,
                new Intent(menu, ProductDetailsActivity.class).putExtra("TAG", shirt)).setup().get();
        // Wait for the option views to exist before tapping them.
        Screens.waitFor(() -> unfiltered.findViewById(R.id.activity_product_options_LinearLayout).findViewWithTag("White") != null);
        View unfilteredOptions = unfiltered.findViewById(R.id.activity_product_options_LinearLayout);
        unfilteredOptions.findViewWithTag("M").performClick();
        unfilteredOptions.findViewWithTag("White").performClick();
        assertEquals("Rs. 449.0", ((TextView) unfiltered.findViewById(R.id.txt_price_discounted)).getText().toString());
    }
}
