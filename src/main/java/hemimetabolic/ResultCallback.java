/*
 * A one-method callback that hands back a single boolean result.
 */
package hemimetabolic;

public interface ResultCallback {
    void onResult(boolean result);
}
