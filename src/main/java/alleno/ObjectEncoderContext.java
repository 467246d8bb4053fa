/*
 * Sink for named fields: each add pairs a FieldDescriptor with a value and returns a context so
 * calls can be chained, and primitive values pick their own overload without boxing.
 */
package alleno;

import androidx.annotation.NonNull;

import java.io.IOException;

public interface ObjectEncoderContext {

    @NonNull
    ObjectEncoderContext add(@NonNull FieldDescriptor field, Object value) throws IOException;

    @NonNull
    ObjectEncoderContext add(@NonNull FieldDescriptor field, double value) throws IOException;

    @NonNull
    ObjectEncoderContext add(@NonNull FieldDescriptor field, int value) throws IOException;

    @NonNull
    ObjectEncoderContext add(@NonNull FieldDescriptor field, long value) throws IOException;

    @NonNull
    ObjectEncoderContext add(@NonNull FieldDescriptor field, boolean value) throws IOException;
}
