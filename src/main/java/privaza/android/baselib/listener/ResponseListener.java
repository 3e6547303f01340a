package privaza.android.baselib.listener;

/**
 * Callbacks of a background task: it started, it finished with a result, or it failed.
 */
public interface ResponseListener {

    void onStart();

    void onSuccess(Object result);

    /**
     * The failure is passed as an Object; what it holds depends on the task.
     */
    void onError(Object result);
}
