package privaza.android.baselib.model;

/**
 * The HTTP status and body of a finished request.
 */
public class ServerResponse {

    /**
     * Both values are final and set once in the constructor, so a response can be passed between
     * threads without copying.
     */
    private final int statusCode;
    private final String responseBody;

    public ServerResponse(int statusCode, String responseBody) {
        this.statusCode = statusCode;
        this.responseBody = responseBody;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getResponseBody() {
        return responseBody;
    }
}
