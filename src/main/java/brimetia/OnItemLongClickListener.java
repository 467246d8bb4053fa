/*
 * Callback for a long press on a row, given its item and view.
 */
package brimetia;

import android.view.View;

import androidx.annotation.NonNull;

public interface OnItemLongClickListener {

    boolean onItemLongClick(@NonNull Item item, @NonNull View view);
}
