package com.github.shadowsocks.aidl;

/**
 * Stand-in for the VPN engine's service binder: the current state's ordinal.
 */
public interface IShadowsocksService {
    int getState();
}
