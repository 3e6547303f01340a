/*
 * Base fragment for config-driven feature pages. It finds its feature JSON in the fragment
 * arguments or in the main menu's cached features, and builds the feature's backend URL from it.
 * On view creation it fetches a JSON array of items and adds one inflated row per item to a
 * vertical list. Subclasses reuse feature(), featureUrl() and report() to reach the same endpoint
 * or read other feature fields.
 */
package privaza.android.feeds;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.normevo.store185.MainMenuTypeThree;
import com.normevo.store185.R;
import com.normevo.store185.data.FragmentRouter;
import com.squareup.picasso.Picasso;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.report.ExceptionReporter;

/**
 * A feature page of the app config: the feature's items from the backend
 * (GET base url + "features/" + feature_id, a JSON list of {title, text, image}) in a list.
 */
public class FeatureListFragment extends Fragment {

    /** layout_id of the config; each feature has one layout here, so it chooses nothing. */
    public Fragment create(String layout) {
        // The layout argument is ignored, so every call returns this same fragment.
        return this;
    }

    /** The feature_details argument, or else the menu feature at page_position. */
    protected JSONObject feature() throws JSONException {
        Bundle args = getArguments();
        // An explicit feature_details string wins; otherwise page_position indexes the menu's
        // feature array, so position 2 reads the third feature.
        if (args.containsKey("feature_details")) {
            return new JSONObject(args.getString("feature_details"));
        }
        return MainMenuTypeThree.readMenuFeatures(getActivity()).getJSONObject(args.getInt("page_position"));
    }

    protected String featureUrl() throws JSONException {
        return FragmentRouter.getInstance(getActivity()).getBaseUrl() + "features/" + feature().getString("feature_id");
    }

    protected void report(Exception e) {
        new ExceptionReporter(getActivity(), e, getString(R.string.app_id), getString(R.string.api_key),
                getClass().getSimpleName()).execute();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feature_list, container, false);
        final LinearLayout list = (LinearLayout) view.findViewById(R.id.feature_list_items);
        final TextView message = (TextView) view.findViewById(R.id.feature_list_message);
        try {
            new AsyncHttpClient().get(featureUrl(), new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String body) {
                    try {
                        JSONArray items = new JSONArray(body);
                        // The empty-list text is set up front but shown only when the array has no
                        // items; otherwise the message view is hidden.
                        message.setText(R.string.feature_empty);
                        message.setVisibility(items.length() == 0 ? View.VISIBLE : View.GONE);
                        for (int i = 0; i < items.length(); i++) {
                            list.addView(row(inflater, list, items.getJSONObject(i)));
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is shown as a load failure; rows added before the error
                        // stay in the list.
                        onFailure(statusCode, headers, body, e);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
                    message.setText(R.string.feature_failed);
                }
            });
        } catch (JSONException e) {
            // Without a feature URL no request is sent, and the view is returned with its layout's
            // initial text.
            report(e);
        }
        return view;
    }

    private View row(LayoutInflater inflater, LinearLayout list, JSONObject item) {
        View row = inflater.inflate(R.layout.feature_list_row, list, false);
        ((TextView) row.findViewById(R.id.feature_row_title)).setText(item.optString("title"));
        ((TextView) row.findViewById(R.id.feature_row_text)).setText(item.optString("text"));
        ImageView image = (ImageView) row.findViewById(R.id.feature_row_image);
        // optString returns an empty string for a missing image key, so items without an image
        // hide the view instead of loading one.
        if (item.optString("image").isEmpty()) {
            image.setVisibility(View.GONE);
        } else {
            Picasso.with(list.getContext()).load(item.optString("image")).into(image);
        }
        return row;
    }
}
