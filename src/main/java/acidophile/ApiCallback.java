package acidophile;

/**
 * Receives a result on the main thread.
 */
public interface ApiCallback<T> {
    void onResult(ApiResponse<T> result);
}
