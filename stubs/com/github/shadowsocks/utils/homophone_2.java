package com.github.shadowsocks.utils;

/**
 * Stand-in for the VPN engine's action constants: the intent action that asks the app to connect.
 */
public class homophone_2 {
    public static final homophone_2 homophone = new homophone_2();

    public String homophone() {
        return "com.github.shadowsocks.CONNECT";
    }
}
