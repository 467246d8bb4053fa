/*
 * Hooks for MMKV: whether to log, a log sink with level, tag, line and function, and the recovery
 * strategy to use for an mmap ID when its CRC or length check fails.
 */
package gwyn;

import com.tencent.mmkv.MMKVLogLevel;
import com.tencent.mmkv.MMKVRecoverStrategic;

public interface MmkvHandler {
    boolean shouldLog();

    void log(MMKVLogLevel level, String tag, int line, String func, String message);

    MMKVRecoverStrategic crcRecoverStrategy(String mmapID);

    MMKVRecoverStrategic lengthRecoverStrategy(String mmapID);
}
