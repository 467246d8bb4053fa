package affective;

import com.syrevel.vpn.common.regions.server.bean.ServerGroup;

/**
 * Told which group a row of the regions list picked.
 */
public interface OnGroupSelected {
    void onGroupSelected(ServerGroup group);
}
