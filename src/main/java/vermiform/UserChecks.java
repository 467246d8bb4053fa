package vermiform;

import android.text.TextUtils;

import com.syrevel.vpn.common.vip.VipManager;

/**
 * Install-source and VIP checks.
 */
public class UserChecks {
    public static final UserChecks INSTANCE = new UserChecks();

    // an organic install (no paid source), whose attribution comes from the install referrer
    public boolean isOrganic(String utmSource) {
        return TextUtils.isEmpty(utmSource) || "organic".equalsIgnoreCase(utmSource);
    }

    public boolean isVip() {
        return VipManager.getInstance().isVip();
    }
}
