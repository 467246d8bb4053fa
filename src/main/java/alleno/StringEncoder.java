/*
 * Encodes an object either streamed into a Writer or returned as a whole String.
 */
package alleno;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.Writer;

public interface StringEncoder {

    void encode(@NonNull Object obj, @NonNull Writer writer) throws IOException;

    @NonNull
    String encode(@NonNull Object obj);
}
