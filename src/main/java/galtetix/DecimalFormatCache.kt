/*
 * Keeps four empty per-thread DecimalFormat slots and a flag, fixed at false, that useCache
 * returns.
 */
package galtetix

import java.text.DecimalFormat

/**
 * Per-thread DecimalFormat slots.
 */
object DecimalFormatCache {
    private val useCache = false

    private val formats = Array(4) { ThreadLocal<DecimalFormat>() }

    fun useCache() = useCache
}
