package privaza.android.wall;

import privaza.android.feeds.FeatureListFragment;

/**
 * Wall feature (public or private): posts from the backend, as a list.
 */
public class WallFragment extends FeatureListFragment {
}
