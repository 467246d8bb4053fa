package bastaard;

import android.content.Context;

public class ResUtil {
    // a string resource looked up by name, "" when there is none
    public static String getStringByName(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
