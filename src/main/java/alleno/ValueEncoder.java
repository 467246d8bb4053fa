/*
 * Single-method callback that encodes a value into an untyped context.
 */
package alleno;

import androidx.annotation.NonNull;

import java.io.IOException;

public interface ValueEncoder<T> {

    void encode(@NonNull Object value, @NonNull Object context) throws IOException;
}
