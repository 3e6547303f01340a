package privaza.android.aboutus;

import privaza.android.feeds.FeatureListFragment;

/**
 * About-us feature: the shop's about entries from the backend, as a list.
 */
public class AboutUsFragment extends FeatureListFragment {
}
