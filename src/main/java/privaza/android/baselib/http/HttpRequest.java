package privaza.android.baselib.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

/**
 * One asynchronous HTTP request with its headers; the answer goes to the handler.
 */
public class HttpRequest {

    /**
     * One client per request, so headers added here apply only to this request's calls.
     */
    private final AsyncHttpClient client = new AsyncHttpClient();
    private final HttpResponseHandler handler;

    public HttpRequest(HttpResponseHandler handler) {
        this.handler = handler;
    }

    public void addHeader(String name, String value) {
        client.addHeader(name, value);
    }

    /** GET of the url (its query included). */
    public void send(String url) {
        // Returns at once; the answer reaches the handler later.
        client.get(url, handler);
    }

    /** POST of the params as a form. */
    public void post(String url, RequestParams params) {
        client.post(url, params, handler);
    }
}
