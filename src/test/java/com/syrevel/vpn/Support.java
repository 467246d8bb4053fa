/*
 * Tests call freshApp before touching app code, then backend to serve a data directory, either
 * DATA or a copy built by dataWith. The await helper turns background work into a blocking check
 * by pumping the main looper between polls. The get and set helpers reach private fields by
 * reflection, and freshApp uses set to reset them. The showAd and closeAd helpers drive an ad
 * screen through the same lifecycle the host would.
 */
package com.syrevel.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;

import com.github.shadowsocks.database.Profile;
import com.google.gson.Gson;
import com.syrevel.vpn.common.vip.VipManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import adnetwork.AdActivity;
import backend.BackendServer;

/**
 * Shared test plumbing: the backend stand-in on the port the app's config asset names, and a
 * fresh start of the app's process-wide singletons, as each test gets a new Application while
 * the JVM (and so every static) is shared.
 */
public final class Support {
    /**
     * Written as the ANDROID_ID secure setting, so every test sees the same device id.
     */
    static final String DEVICE = "test-device";
    /**
     * A relative path, resolved against the working directory of the test run.
     */
    static final File DATA = new File("stubs/backend");
    /**
     * Holds at most one running server, shared across tests in the JVM.
     */
    private static BackendServer backend;

    static BackendServer backend(File dataDir) throws Exception {
        // Stops the previous server first so its port is free for the new one.
        if (backend != null) {
            backend.stop();
        }
        backend = BackendServer.start(dataDir);
        return backend;
    }

    /** The stand-in's data with one file replaced. */
    static File dataWith(String name, String json) throws IOException {
        File dir = Files.createTempDirectory("backend").toFile();
        // Copies only the .json files of DATA; listFiles returns null if DATA is not a directory.
        for (File file : DATA.listFiles((d, n) -> n.endsWith(".json"))) {
            Files.copy(file.toPath(), new File(dir, file.getName()).toPath());
        }
        // Adds or overwrites the named file in the copy; for example dataWith("x.json", "{}")
        // gives DATA's files plus x.json holding {}.
        Files.write(new File(dir, name).toPath(), json.getBytes());
        return dir;
    }

    static RichlyApplication freshApp() throws Exception {
        RichlyApplication app = (RichlyApplication) RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        cram.HttpConfigManager.INSTANCE.setContext(app);
        set(sol.RequestManager.class, null, "instance", null);
        set(torrelia.ServerManager.class, null, "serverResponse", null);
        set(torrelia.ServerManager.class, null, "refreshing", false);
        torrelia.CloudConfigManager config = torrelia.CloudConfigManager.getInstance();
        set(torrelia.CloudConfigManager.class, config, "config", null);
        set(torrelia.CloudConfigManager.class, config, "updating", false);
        set(lockout.AppInitializer.class, null, "lastRefreshMillis", 0L);
        set(lockout.AppInitializer.class, null, "installReportPending", true);
        set(ultrasound.InstallInfoHelper.class, null, "cachedInfo", null);
        set(ultrasound.InstallInfoHelper.class, null, "gpInfo", null);
        set(com.bribeza.networklibrary.common.util.InstallCache.class, null, "cachedInstallInfo", null);
        // Emptied so that latencies measured by earlier tests do not carry over.
        azores.LatencyCache.clear();
        // VIP state is read from the store on first use in a process
        Field vip = VipManager.class.getDeclaredField("vipStateLiveData$delegate");
        vip.setAccessible(true);
        // Gives the singleton the lazy delegate of a fresh, unused VipManager, so the next access
        // loads the state again instead of returning the cached value.
        vip.set(VipManager.getInstance(), vip.get(new VipManager()));
        return app;
    }

    /**
     * Polls up to 1000 times with a 10 ms sleep each, about 10 s plus idle time. Each round idles
     * the main looper so that callbacks posted by background threads run.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A last idle and check after the loop, so a condition that becomes true during the final
        // sleep still passes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in 10 s", condition.getAsBoolean());
    }

    static Profile profile(String host, int port) {
        // Gson fills only host and remote_port; the host is put into the JSON text as it is.
        return new Gson().fromJson("{\"host\":\"" + host + "\",\"remote_port\":" + port + "}", Profile.class);
    }

    static Object get(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // The null receiver means this reads static fields only.
        return field.get(null);
    }

    /**
     * Pass null as target for a static field, or the instance for an instance field.
     */
    static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** The ad screen of the ad-network stand-in that the app started, built as the host shows it. */
    public static ActivityController<AdActivity> showAd(Intent started) {
        // Fails early unless the started intent targets the ad activity.
        assertEquals(AdActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<AdActivity> ad = Robolectric.buildActivity(AdActivity.class, started).setup();
        // Runs what the ad screen posted while it was being created.
        shadowOf(Looper.getMainLooper()).idle();
        return ad;
    }

    /** Taps the ad's close button; the host then destroys the finished ad screen. */
    public static void closeAd(ActivityController<AdActivity> ad) {
        ((ViewGroup) ((ViewGroup) ad.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        // The close click must finish the ad screen; the pause, stop and destroy below then
        // complete its lifecycle.
        assertTrue(ad.get().isFinishing());
        ad.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
