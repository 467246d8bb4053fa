package limpet;

import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.preference.MMKVStore;

public class VpnState {
    // the VPN is connected, so servers cannot be timed directly
    public static boolean isConnected() {
        return MMKVStore.INSTANCE.getServiceState() == BaseService.State.Connected;
    }
}
