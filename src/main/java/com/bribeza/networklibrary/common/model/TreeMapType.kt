/*
 * Gson type token for deserialising into a TreeMap of String to Any.
 */
package com.bribeza.networklibrary.common.model

import com.google.gson.reflect.TypeToken

import java.util.TreeMap

class TreeMapType internal constructor() : TypeToken<TreeMap<String, Any>>()
