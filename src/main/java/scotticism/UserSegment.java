package scotticism;

import android.content.Context;

import com.bribeza.networklibrary.common.util.DeviceFields;
import com.syrevel.vpn.common.regions.server.bean.ServerResponse;

import java.util.List;
import java.util.Locale;

import hadj.Urls;
import torrelia.ServerManager;

/**
 * The user's segment. A device whose mcc, country or language the server list names in its
 * special_* lists is a special (low) user: it gets the low-user server list, no VIP list, the
 * region limit and no cloud config. Others are new users on their first day, then old users.
 */
public class UserSegment {
    public static final UserSegment INSTANCE = new UserSegment();
    private boolean special;

    public void refresh() {
        Context context = lockout.AppInitializer.INSTANCE.getAppContext();
        ServerResponse response = ServerManager.getServerResponse();
        Locale locale = Locale.getDefault();
        special = contains(response.specialMcc, DeviceFields.getMcc(context))
                || contains(response.specialRegion, locale.getCountry())
                || contains(response.specialLang, locale.getLanguage())
                || contains(response.specialLanguage, locale.getLanguage());
    }

    // server list address
    public String serverListUrl() {
        if (special) {
            return Urls.lowUserUrl;
        }
        return xingu.AppLaunchTracker.isNewUser() ? Urls.newUserUrl : Urls.oldUserUrl;
    }

    // a regular user, who gets the cloud config
    public boolean isRegularUser() {
        return !special;
    }

    // region limited
    public boolean isRegionLimited() {
        return special;
    }

    // VIP list hidden
    public boolean isVipHidden() {
        return special;
    }

    private static boolean contains(List<String> list, String value) {
        return list != null && !value.isEmpty() && list.contains(value);
    }
}
