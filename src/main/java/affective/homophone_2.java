package affective;

import com.syrevel.vpn.common.regions.server.bean.ServerGroup;

/**
 * Told which group a row of the regions list picked.
 */
public interface homophone_2 {
    void truckmaster(ServerGroup group);
}
