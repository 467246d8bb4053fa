package com.github.shadowsocks;

import com.github.shadowsocks.aidl.ShadowsocksConnection;
import com.github.shadowsocks.aidl.TrafficStats;
import com.github.shadowsocks.bg.BaseService.State;
import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.preference.MMKVStore;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the VPN engine (a native tunnel no registry serves and a JVM cannot run). It runs
 * in the app's process on one worker thread. Starting opens a TCP connection to the profile's
 * host and port, the tunnel: Connecting, then Connected, or Stopped with a message when the
 * connect fails. While connected it sends a block through the tunnel at each bound connection's
 * own report interval, reads the server's echo, and reports the bytes moved to that connection.
 * Each start begins its totals and start time afresh; stopping closes the tunnel and keeps them
 * in MMKVStore for the summary screen. Every state is written to MMKVStore and reported to the
 * bound connections.
 */
public class Core {
    public static final Core INSTANCE = new Core();
    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final int BLOCK = 4096;

    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();
    private final List<ShadowsocksConnection> connections = new CopyOnWriteArrayList<>();
    private final MMKVStore store = MMKVStore.INSTANCE;
    private Socket tunnel;
    private final Map<ShadowsocksConnection, ScheduledFuture<?>> reports = new ConcurrentHashMap<>();
    private ScheduledFuture<?> timeLimit;

    // start
    public void startService(Profile profile) {
        worker.execute(() -> connect(profile));
    }

    // switch to another profile while running
    public void reloadService(Profile profile) {
        worker.execute(() -> {
            closeTunnel();
            connect(profile);
        });
    }

    // stop
    public void stopService() {
        worker.execute(this::stop);
    }

    // the connect time left, in seconds: the engine stops when it runs out
    public void setTimeLimit(long seconds) {
        worker.execute(() -> {
            if (timeLimit != null) {
                timeLimit.cancel(false);
            }
            timeLimit = worker.schedule(this::stop, Math.max(0, seconds), TimeUnit.SECONDS);
        });
    }

    public State state() {
        return store.getServiceState();
    }

    public void attach(ShadowsocksConnection connection) {
        connections.add(connection);
        bandwidthChanged(connection);
    }

    public void detach(ShadowsocksConnection connection) {
        connections.remove(connection);
        bandwidthChanged(connection);
    }

    public void bandwidthChanged(ShadowsocksConnection connection) {
        worker.execute(() -> scheduleReport(connection));
    }

    private void connect(Profile profile) {
        store.setProfile(profile);
        store.setConnectStartTime(0);
        store.setTraffic(0, 0);
        setState(State.Connecting, "");
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(profile.getHost(), profile.getRemotePort()), CONNECT_TIMEOUT_MS);
            socket.setSoTimeout(CONNECT_TIMEOUT_MS);
        } catch (IOException e) {
            closeQuietly(socket);
            setState(State.Stopped, "Failed to connect " + profile.getFormattedAddress() + ": " + e.getMessage());
            return;
        }
        tunnel = socket;
        store.setConnectStartTime(System.currentTimeMillis());
        setState(State.Connected, "");
        for (ShadowsocksConnection connection : connections) {
            scheduleReport(connection);
        }
    }

    private void stop() {
        if (!state().getCanStop()) {
            return;
        }
        setState(State.Stopping, "");
        closeTunnel();
        for (ShadowsocksConnection connection : connections) {
            connection.reportPersisted(store.getProfile().getId());
        }
        setState(State.Stopped, "");
    }

    private void scheduleReport(ShadowsocksConnection connection) {
        ScheduledFuture<?> pending = reports.remove(connection);
        if (pending != null) {
            pending.cancel(false);
        }
        long interval = connection.getBandwidthTimeout();
        if (tunnel != null && interval > 0 && connections.contains(connection)) {
            long since = System.currentTimeMillis();
            reports.put(connection, worker.schedule(() -> report(connection, since), interval, TimeUnit.MILLISECONDS));
        }
    }

    private void report(ShadowsocksConnection connection, long since) {
        if (tunnel == null) {
            return;
        }
        try {
            tunnel.getOutputStream().write(new byte[BLOCK]);
            new DataInputStream(tunnel.getInputStream()).readFully(new byte[BLOCK]);
        } catch (IOException e) {
            closeTunnel();
            setState(State.Stopped, "Connection lost: " + e.getMessage());
            return;
        }
        long elapsed = Math.max(1, System.currentTimeMillis() - since);
        long tx = store.getTxTotal() + BLOCK;
        long rx = store.getRxTotal() + BLOCK;
        store.setTraffic(tx, rx);
        connection.reportTraffic(store.getProfile().getId(), new TrafficStats(BLOCK * 1000L / elapsed, BLOCK * 1000L / elapsed, tx, rx));
        scheduleReport(connection);
    }

    private void setState(State state, String msg) {
        store.setServiceState(state);
        for (ShadowsocksConnection connection : connections) {
            connection.reportState(state.ordinal(), store.getProfile().getName(), msg);
        }
    }

    private void closeTunnel() {
        for (ScheduledFuture<?> report : reports.values()) {
            report.cancel(false);
        }
        reports.clear();
        if (tunnel != null) {
            closeQuietly(tunnel);
            tunnel = null;
        }
    }

    private static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
