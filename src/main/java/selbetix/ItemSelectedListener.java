/*
 * Single-method callback for an AdapterView item selection, with position and row id.
 */
package selbetix;

import android.view.View;
import android.widget.AdapterView;

public interface ItemSelectedListener {
    void onItemSelected(AdapterView<?> parent, View view, int position, long id);
}
