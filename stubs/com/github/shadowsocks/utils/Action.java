package com.github.shadowsocks.utils;

/**
 * Stand-in for the VPN engine's action constants: the intent action that asks the app to connect.
 */
public class Action {
    public static final Action INSTANCE = new Action();

    public String getCONNECT() {
        return "com.github.shadowsocks.CONNECT";
    }
}
