/*
 * Single-method callback, signalled with `onSelectionChanged`.
 */
package unwrap;

public interface SelectionCallback
{
    void onSelectionChanged();
}
