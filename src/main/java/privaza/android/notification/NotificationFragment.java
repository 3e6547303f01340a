package privaza.android.notification;

import privaza.android.feeds.FeatureListFragment;

/**
 * Notifications feature: past messages from the backend, as a list.
 */
public class NotificationFragment extends FeatureListFragment {
}
