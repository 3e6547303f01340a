package privaza.android.review;

import privaza.android.feeds.FeatureListFragment;

/**
 * Review feature: customer reviews from the backend, as a list.
 */
public class ReviewFragment extends FeatureListFragment {
}
