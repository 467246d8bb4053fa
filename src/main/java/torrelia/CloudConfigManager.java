/*
 * Lazily created singleton that holds the cloud configuration and passes newer configurations to
 * registered listeners. getConfig resolves a config once and memoises it. When
 * AppLaunchTracker.isVersionChanged reports true, it first tries the SpCache.fromJson result and
 * persists it. Otherwise it reads the stored copy, then the fromJson result, then a new empty
 * instance, so it never returns null. refresh fetches from the network only for regular users
 * whose last successful update is older than the config's own delay. A successful fetch notifies
 * listeners, persists the config and a timestamp, and replaces the memoised config. No field is
 * synchronized or volatile.
 */
package torrelia;

import android.content.Context;

import androidx.annotation.NonNull;

import com.syrevel.vpn.common.bean.CloudConfigResponse;
import com.bribeza.networklibrary.common.util.UpdateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import xingu.AppLaunchTracker;

public class CloudConfigManager {

    /**
     * Null until the first addListener call; removeListener and notifyListeners both tolerate
     * null.
     */
    private List<UpdateListener<CloudConfigResponse>> listeners = null;
    private CloudConfigResponse config;
    private boolean initialized = false;
    /**
     * Blocks a second request while one is outstanding; it is cleared at the start of the response
     * callback, whether or not the response succeeded.
     */
    private boolean updating = false;

    public static CloudConfigManager getInstance() {
        return CloudConfigManager.InstanceHolder.instance;
    }

    private CloudConfigManager() {
    }

    /**
     * The holder class builds the instance on the first getInstance call, and JVM class
     * initialisation makes that creation happen only once.
     */
    private static class InstanceHolder {
        private static final CloudConfigManager instance = new CloudConfigManager();
    }

    /**
     * Does nothing when there are no listeners or no data; every listener receives the same data
     * object.
     */
    private void notifyListeners(@NonNull acidophile.ApiResponse<CloudConfigResponse> result) {
        if (listeners != null && result.getData() != null) {
            for (UpdateListener<CloudConfigResponse> listener : listeners) {
                listener.onUpdate(result.getData());
            }
        }

    }

    private boolean shouldUpdate() {
        long lastCloudUpdateTime = patchery.SpCache.getLong("file_key_cloud_app_cloud_update_time", 0L);
        // If no time has been stored, the default 0 makes the elapsed value the whole epoch
        // millisecond count, so a refresh is due unless the delay is larger than that. This check
        // also loads the config through getConfig.
        return (double) System.currentTimeMillis() - lastCloudUpdateTime > getConfig().getCloudUpdateDelayMs();
    }

    public void removeListener(UpdateListener<CloudConfigResponse> listener) {
        if (listeners == null) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * 依次从内存、默认配置、本地缓存读取云配置
     */
    @NonNull
    public CloudConfigResponse getConfig() {
        if (config != null) {
            return config;
        }
        try {
            // On a version change the fromJson result takes priority over the stored copy and
            // overwrites it, so the stored copy is read only when that result is null or the check
            // throws.
            if (AppLaunchTracker.isVersionChanged()) {
                new rheostat.DefaultCloudConfig();
                config = patchery.SpCache.fromJson("", CloudConfigResponse.class);
                if (config != null) {
                    patchery.SpCache.putObject("file_key_cloud_app_cloud_config", config, true);
                    return config;
                }
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        // Read errors are printed and the code falls through to the fallbacks below.
        try {
            config = patchery.SpCache.getObject("file_key_cloud_app_cloud_config", null, CloudConfigResponse.class);
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        if (config == null) {
            new rheostat.DefaultCloudConfig();
            config = patchery.SpCache.fromJson("", CloudConfigResponse.class);
        }
        // This last resort keeps the @NonNull contract.
        if (config == null) {
            config = new CloudConfigResponse();
        }
        return config;
    }


    /**
     * A new listener is called with the current config before it is added. Duplicates are not
     * filtered, so a listener added twice is called twice per update.
     */
    public void addListener(@NonNull UpdateListener<CloudConfigResponse> listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listener.onUpdate(getConfig());
        listeners.add(listener);
    }


    public void refresh(Context context) {
        if (scotticism.UserSegment.INSTANCE.isRegularUser() && shouldUpdate()) {
            if (updating) return;
            updating = true;
            sol.RequestManager.getInstance().get(hadj.Urls.configUrl, new HashMap<>(), CloudConfigResponse.class, new acidophile.ApiCallback<CloudConfigResponse>() {
                @Override
                public void onResult(acidophile.ApiResponse<CloudConfigResponse> result) {
                    // Cleared first, so a failed response still allows the next refresh.
                    updating = false;
                    if (result.isSuccess() && result.getData() != null) {
                        // Listeners run before config is replaced, so a listener that calls
                        // getConfig inside onUpdate still sees the previous config.
                        notifyListeners(result);
                        patchery.SpCache.putObject("file_key_cloud_app_cloud_config", result.getData(), true);
                        // The timestamp is written only on success, so a failed fetch does not
                        // postpone the next attempt.
                        patchery.SpCache.put("file_key_cloud_app_cloud_update_time", System.currentTimeMillis());
                        config = result.getData();
                    }
                }
            });
        }
    }
}
