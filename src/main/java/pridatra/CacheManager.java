/*
 * Keeps one process-wide string file cache in a static field, which init must open before put,
 * get, getOrDefault or remove can do any work. init first tries to open the cache in the external
 * cache directory when external storage is mounted, then in the internal cache directory with half
 * the factor and half the minimum size. Each successful open replaces the field, so the internal
 * cache wins when both attempts succeed. The size used is the larger of a figure derived from the
 * disk and the given minimum, and it must fit in an int. put and remove swallow any error and
 * report false.
 */
package pridatra;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * 本地文件缓存
 */
public class CacheManager {

	/**
	 * Stays null until openCache succeeds; every accessor checks it first and falls back, so calls
	 * made before init do no harm.
	 */
	private static usps.FileCache cache;

	/**
	 * 本地文件缓存
	 */
	public static boolean put(String key, @NonNull String value) {
		// Null or empty keys and null values are rejected with false before they reach the cache.
		if (cache == null || TextUtils.isEmpty(key) || value == null) {
			return false;
		}
		// Any failure in the underlying put, including unchecked errors, is reported as false
		// rather than thrown.
		try {
			return cache.put(key, value);
		} catch (Throwable ignored) {
		}
		return false;
	}

	/**
	 * The internal-directory attempt receives integer halves of these arguments: factor 1 and a
	 * minimum of 4194304 bytes.
	 */
	public static void init(Context context) {
		//文件缓存大小至少8M
		initCache(context, "persistance_cache", 2, 8388608L);
	}

	/**
	 * 获取本地文件缓存
	 */
	public static String get(String key) {
		// Returns "" when no cache is open; otherwise it returns whatever the cache gives back,
		// and unlike put and remove it does not check the key first.
		return getOrDefault(key, "");
	}

	public static boolean remove(String key) {
		if (cache == null || TextUtils.isEmpty(key)) {
			return false;
		}
		try {
			return cache.remove(key);
		} catch (Throwable ignored) {
		}
		return false;
	}

	private static void createCache(File dir, String dirName, int factor, long maxSize) {
		StatFs statFs = new StatFs(dir.getPath());
		long blockSize;
		long blockCount;
		if (Build.VERSION.SDK_INT >= 18) {
			blockSize = statFs.getBlockSizeLong();
			blockCount = statFs.getBlockCountLong();
		} else {
			blockSize = statFs.getBlockSize();
			blockCount = statFs.getBlockCount();
		}
		// Total volume bytes times factor, divided by 1024. For example, 4096-byte blocks ×
		// 1,000,000 blocks × 2 / 1024 = 8,000,000, which is below 8388608, so the minimum wins on
		// the next line.
		long diskBasedSize = blockSize * blockCount * factor / 1024;
		maxSize = Math.max(diskBasedSize, maxSize);
		// The exception is caught in initCache, so an oversized result only skips this directory.
		if (maxSize > 2147483647L) {
			throw new IllegalArgumentException("maxSize exceeds the FileCache size limit!");
		}
		openCache(dir + File.separator + dirName, maxSize);
	}

	/**
	 * The field is read once into a local, so a reopen cannot swap it between the null check and
	 * the get.
	 */
	public static String getOrDefault(String key, String defaultVal) {
		final usps.FileCache current = cache;
		return current == null ? defaultVal : current.get(key);
	}

	/**
	 * Two independent try blocks mean a failure on external storage, such as a StatFs error or an
	 * oversized limit, does not prevent the internal attempt.
	 */
	private static void initCache(Context context, String dirName, int factor, long maxSize) {
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				createCache(usps.CacheDirs.getExternalCacheDir(context), dirName, factor, maxSize);
			}
		} catch (Exception ignored) {
		}
		try {
			if (context.getCacheDir() != null) {
				createCache(context.getCacheDir(), dirName, factor / 2, maxSize / 2);
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * If open throws, the previously opened cache, if any, stays in the field.
	 */
	private static void openCache(String path, long maxSize) {
		if (maxSize > 2147483647L) {
			throw new IllegalArgumentException("maxSize exceeds the FileCache size limit!");
		}
		try {
			cache = usps.FileCache.open(new File(path), maxSize, 2147483647);
		} catch (Exception ignored) {
		}
	}
}
