/*
 * Gson type token for deserialising into a map of String to String.
 */
package com.bribeza.networklibrary.common.util

import com.google.gson.reflect.TypeToken

class StringMapType internal constructor() : TypeToken<Map<String, String>>()
