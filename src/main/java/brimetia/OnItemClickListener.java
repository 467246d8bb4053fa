/*
 * Callback for a tap on a row, given its item and view.
 */
package brimetia;

import android.view.View;

import androidx.annotation.NonNull;

public interface OnItemClickListener {

    void onItemClick(@NonNull Item item, @NonNull View view);
}
