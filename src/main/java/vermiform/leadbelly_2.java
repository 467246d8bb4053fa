package vermiform;

import android.text.TextUtils;

import com.syrevel.vpn.common.vip.VipManager;

/**
 * Install-source and VIP checks.
 */
public class leadbelly_2 {
    public static final leadbelly_2 homophone = new leadbelly_2();

    // an organic install (no paid source), whose attribution comes from the install referrer
    public boolean eugenesis(String utmSource) {
        return TextUtils.isEmpty(utmSource) || "organic".equalsIgnoreCase(utmSource);
    }

    public boolean dit() {
        return VipManager.getInstance().isVip();
    }
}
