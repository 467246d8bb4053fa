/*
 * Keeps strings on disk, one file per key in a single folder, and trims that folder after each
 * successful write. open makes sure the folder exists before any instance is built. put, get and
 * remove all turn a key into the same file name, so they agree on where a key lives. put writes
 * the value's UTF-8 bytes, then trim deletes files from the least recently modified onward until
 * both the byte total and the file count are within their limits. The public methods are
 * synchronized on the instance, so a write and its trim never interleave with another call on the
 * same cache.
 */
package usps;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A string cache on disk: one file per key in one folder, the oldest files dropped once the folder
 * holds more than maxSize bytes or maxCount files.
 */
public class FileCache {

    private final File dir;
    private final long maxSize;
    private final int maxCount;

    private FileCache(File dir, long maxSize, int maxCount) {
        this.dir = dir;
        this.maxSize = maxSize;
        this.maxCount = maxCount;
    }

    public static FileCache open(File dir, long maxSize, int maxCount) throws IOException {
        // An existing folder passes at once; otherwise mkdirs must succeed, else open throws
        // instead of returning a cache that has nowhere to write.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        return new FileCache(dir, maxSize, maxCount);
    }

    private File fileOf(String key) {
        // URL-encoding turns slashes and spaces into plain characters, e.g. "a/b c" becomes
        // "a%2Fb+c", so such a key names a single file directly in dir.
        return new File(dir, URLEncoder.encode(key, StandardCharsets.UTF_8));
    }

    public synchronized boolean put(String key, String value) {
        try {
            // Files.write replaces any earlier value for the same key; a failed write returns
            // false and skips trim.
            Files.write(fileOf(key).toPath(), value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            return false;
        }
        // Trimming after the write means the new file counts toward both limits.
        trim();
        return true;
    }

    /** The stored text, or null when the key has none. */
    public synchronized String get(String key) {
        File file = fileOf(key);
        try {
            // A missing key, a folder standing where the file would be, or a read error all give
            // null.
            return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized boolean remove(String key) {
        // false when no file existed for the key or it could not be deleted.
        return fileOf(key).delete();
    }

    private void trim() {
        File[] files = dir.listFiles(File::isFile);
        if (files == null) {
            return;
        }
        // Oldest modification time first, so the loop below drops files from the front.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        int count = files.length;
        // Size and count fall before each delete, whether or not the delete succeeds; e.g.
        // maxCount 3 with four small files stops after removing the oldest one.
        for (int i = 0; i < files.length && (size > maxSize || count > maxCount); i++) {
            size -= files[i].length();
            count--;
            files[i].delete();
        }
    }
}
