package vermiform;

import com.syrevel.vpn.common.vip.VipManager;

/**
 * Install-source and VIP checks.
 */
public class leadbelly_2 {
    public static final leadbelly_2 homophone = new leadbelly_2();

    /** Whether the utm source is Google Play's own. */
    public boolean eugenesis(String utmSource) {
        return "google-play".equals(utmSource);
    }

    public boolean dit() {
        return VipManager.getInstance().isVip();
    }
}
