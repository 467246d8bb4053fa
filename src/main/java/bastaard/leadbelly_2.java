package bastaard;

import android.content.Context;

public class leadbelly_2 {
    // a string resource looked up by name, "" when there is none
    public static String homophone(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
