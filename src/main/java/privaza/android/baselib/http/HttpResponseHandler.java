package privaza.android.baselib.http;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * Receives the answer of an HttpRequest: onSuccess(status, headers, body) for 2xx, else
 * onFailure(status, headers, body, error), on the thread that created the handler when it has a
 * Looper.
 */
public abstract class HttpResponseHandler extends AsyncHttpResponseHandler {
}
