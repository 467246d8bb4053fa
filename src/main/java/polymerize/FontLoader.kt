package polymerize

import android.content.res.AssetManager
import android.graphics.Typeface

/**
 * Typefaces read from the app's assets, each file read once.
 */
object FontLoader {

    private val cache = HashMap<String, Typeface>()

    @JvmStatic
    fun loadTypeface(assets: AssetManager, path: String): Typeface = synchronized(cache) {
        cache.getOrPut(path) { Typeface.createFromAsset(assets, path) }
    }
}
