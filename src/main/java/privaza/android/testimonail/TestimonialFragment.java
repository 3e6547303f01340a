package privaza.android.testimonail;

import privaza.android.feeds.FeatureListFragment;

/**
 * Testimonials feature: customer quotes from the backend, as a list.
 */
public class TestimonialFragment extends FeatureListFragment {
}
