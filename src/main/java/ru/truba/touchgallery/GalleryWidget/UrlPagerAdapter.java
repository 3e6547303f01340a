package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import ru.truba.touchgallery.loader.ItemHolder;

/**
 * One page per image URL; each page loads its image through an ItemHolder.
 */
public class UrlPagerAdapter extends PagerAdapter {

    private final Context context;
    /**
     * getCount reads this list live, so any change to it needs notifyDataSetChanged.
     */
    private final List<String> urls;

    public UrlPagerAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key object that instantiateItem returns.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FrameLayout page = new FrameLayout(context);
        // The page keeps its holder, which keeps the load target alive until the page goes.
        page.setTag(new ItemHolder(context, urls.get(position), page));
        // ViewPager does not attach the returned object, so the adapter must add the page itself.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the page drops its holder, and with it the load target.
        container.removeView((View) object);
    }
}
