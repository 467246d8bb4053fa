/*
 * Wraps one private SharedPreferences file, opened by name, for string reads.
 */
package unwrap;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsReader
{
    SharedPreferences prefs;

    public PrefsReader(Context context, String name)
    {
        prefs = context.getSharedPreferences(name, context.MODE_PRIVATE);
    }

    public String getString(String name)
    {
        // Returns null when the key is absent.
        return prefs.getString(name,  (String)null);
    }
}
