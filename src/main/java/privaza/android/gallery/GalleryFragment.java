package privaza.android.gallery;

import privaza.android.feeds.FeatureListFragment;

/**
 * Gallery feature: titled pictures from the backend, as a list.
 */
public class GalleryFragment extends FeatureListFragment {
}
