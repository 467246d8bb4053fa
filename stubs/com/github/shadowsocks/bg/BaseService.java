package com.github.shadowsocks.bg;

/**
 * Stand-in for the VPN engine's service class (the engine is not served and cannot run on a JVM):
 * only its state list, in the order whose ordinals the service reports.
 */
public class BaseService {
    public enum State {
        Idle, Connecting, Connected, Stopping, Stopped;

        public boolean getCanStop() {
            return this == Connecting || this == Connected;
        }
    }
}
