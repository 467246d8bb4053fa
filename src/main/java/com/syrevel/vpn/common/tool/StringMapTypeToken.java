/*
 * Subclassing TypeToken keeps the Map<String, String> type argument available to Gson at run time.
 */
package com.syrevel.vpn.common.tool;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class StringMapTypeToken extends TypeToken<Map<String, String>> {
}
