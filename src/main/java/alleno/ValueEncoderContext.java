/*
 * Sink for a bare value with no field name; the String and boolean overloads return a context for
 * chaining.
 */
package alleno;

import androidx.annotation.NonNull;

import java.io.IOException;

public interface ValueEncoderContext {

    @NonNull
    ValueEncoderContext add(String value) throws IOException;

    @NonNull
    ValueEncoderContext add(boolean value) throws IOException;
}
