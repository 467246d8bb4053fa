/*
 * Callback that receives one string input.
 */
package gwyn;

public interface MmkvCallback {

    void call(String input);
}
