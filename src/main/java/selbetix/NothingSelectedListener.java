/*
 * Single-method callback for an AdapterView whose selection becomes empty.
 */
package selbetix;

import android.widget.AdapterView;

public interface NothingSelectedListener {
    void onNothingSelected(AdapterView<?> parent);
}
