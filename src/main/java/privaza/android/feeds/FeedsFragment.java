package privaza.android.feeds;

/**
 * Feeds feature: articles from the backend, as a list.
 */
public class FeedsFragment extends FeatureListFragment {
}
