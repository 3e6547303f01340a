package privaza.android.feedback;

import privaza.android.enquiry.EnquiryFragment;

/**
 * Feedback feature: the same form as an enquiry, posted to the feedback feature.
 */
public class FeedbackFragment extends EnquiryFragment {
}
