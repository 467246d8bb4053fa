/*
 * Holds the preference key name used for the VIP subscription flag.
 */
package com.syrevel.vpn.common.vip;

public class VipPreferenceKeys {
    /**
     * 是vip订阅用户
     */
    public static String subscribeVipKey = "sp_key_vip_is_subscribe_vip";

}
