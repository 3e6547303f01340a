package com.normevo.store185.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.normevo.store185.R;

import java.util.Arrays;
import java.util.List;

/**
 * Older tabbed filter screen: brand, colour, size and price pages (cart.FilterFragment and its
 * siblings) in a ViewPager, with back and close controls.
 */
public class FilterActivity extends FragmentActivity {

    // Page titles; FilterPagerAdapter takes its page count from them.
    List<String> titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);

        // This is set before the adapter is created, because FilterPagerAdapter reads its page
        // count from titles.
        titles = Arrays.asList(getResources().getStringArray(R.array.filter_tab_titles));

        ViewPager pager = (ViewPager) findViewById(R.id.filter_viewpager);
        pager.setAdapter(new FilterPagerAdapter(this, getSupportFragmentManager()));

        // Both listeners receive this activity, so their actions act on this screen.
        findViewById(R.id.filter_back_button).setOnClickListener(new FilterBackClickListener(this));
        findViewById(R.id.filter_close_button).setOnClickListener(new FilterCloseClickListener(this));
    }
}
