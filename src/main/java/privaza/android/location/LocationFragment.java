package privaza.android.location;

import privaza.android.feeds.FeatureListFragment;

/**
 * Location feature: the shop's addresses from the backend, as a list.
 */
public class LocationFragment extends FeatureListFragment {
}
