package unwrap;

import android.content.Context;
import android.content.SharedPreferences;

public class styptical_2
{
    SharedPreferences prefs;

    public styptical_2(Context context, String name)
    {
        prefs = context.getSharedPreferences(name, context.MODE_PRIVATE);
    }

    /**
     * Returns null when the key has never been stored.
     */
    public String homophone(String name)
    {
        return prefs.getString(name,  (String)null);
    }
}
