package brimetia;

import androidx.recyclerview.widget.ListUpdateCallback;

/**
 * Holds the callback that receives the row updates of a list diff.
 */
class DiffUpdateHolder {

    private final ListUpdateCallback callback;

    DiffUpdateHolder(ListUpdateCallback callback) {
        this.callback = callback;
    }
}
