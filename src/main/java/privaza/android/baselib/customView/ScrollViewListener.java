package privaza.android.baselib.customView;

/**
 * Told by a PlobalScrollView whenever it scrolls.
 */
public interface ScrollViewListener {

    /**
     * l, t: the new horizontal and vertical scroll; oldl, oldt: the previous ones.
     */
    void onScrollChanged(int l, int t, int oldl, int oldt);
}
