/*
 * Shows a form of name, email and message and, on send, posts the three fields to the feature's
 * backend URL built by FeatureListFragment. A success clears only the message field and shows a
 * toast; a failure shows the server's error text when the reply is a JSON object, else a generic
 * failure string. Any JSONException while building the URL or reading a reply goes to the
 * inherited reporter.
 */
package privaza.android.enquiry;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.normevo.store185.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.feeds.FeatureListFragment;

/**
 * Enquiry or reservation form: name, contact and message, posted to
 * base url + "features/" + feature_id.
 */
public class EnquiryFragment extends FeatureListFragment implements View.OnClickListener {

    private EditText name, email, message;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feature_form, container, false);
        name = (EditText) view.findViewById(R.id.feature_form_name);
        email = (EditText) view.findViewById(R.id.feature_form_email);
        message = (EditText) view.findViewById(R.id.feature_form_message);
        view.findViewById(R.id.feature_form_send).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(final View v) {
        RequestParams params = new RequestParams();
        params.put("name", name.getText().toString());
        params.put("email", email.getText().toString());
        params.put("message", message.getText().toString());
        try {
            // featureUrl reads the feature's JSON and can throw before any request is made; then
            // nothing is posted and the exception is reported.
            new AsyncHttpClient().post(featureUrl(), params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String body) {
                    message.setText("");
                    Toast.makeText(v.getContext(), R.string.feature_sent, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
                    // A refused form comes with the shop's reason; without a reply the send failed.
                    String reason = v.getContext().getString(R.string.feature_failed);
                    try {
                        // Only a body starting with a brace is parsed; a JSON object without an
                        // error key keeps the generic reason, so {"ok":false} still shows
                        // feature_failed.
                        if (body != null && body.startsWith("{")) reason = new JSONObject(body).optString("error", reason);
                    } catch (JSONException e) {
                        report(e);
                    }
                    Toast.makeText(v.getContext(), reason, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            report(e);
        }
    }
}
