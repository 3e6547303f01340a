/*
 * Pager adapter for the filter screen's tabs. Positions 0 to 3 yield new FilterFragment,
 * ColorFragment, SizeFilterFragment and PriceFilterFragment instances, while the page count and
 * tab titles come from the activity's titles list.
 */
package com.normevo.store185.activities;

import android.support.v4.app.Fragment;

import com.normevo.store185.cart.ColorFragment;
import com.normevo.store185.cart.FilterFragment;
import com.normevo.store185.cart.PriceFilterFragment;
import com.normevo.store185.cart.SizeFilterFragment;

public class FilterPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    final FilterActivity activity;

    public FilterPagerAdapter(FilterActivity activity, android.support.v4.app.FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new FilterFragment();
                break;
            case 1:
                fragment = new ColorFragment();
                break;
            case 2:
                fragment = new SizeFilterFragment();
                break;
            case 3:
                fragment = new PriceFilterFragment();
                break;
            // Positions past 3 return null; because getCount follows titles.size(), a fifth title
            // would request position 4 and get null.
            default:
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return activity.titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.titles.get(position);
    }
}
