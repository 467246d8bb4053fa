/*
 * Immutable field description: a name plus annotations keyed by their annotation type. Instances
 * come from of, which has no annotations, or from builder, whose addProperty calls collect
 * annotations until build freezes them into an unmodifiable copy. Equality and hashing combine the
 * name and the annotation map, so descriptors with the same name and equal annotations act as the
 * same key.
 */
package alleno;

import androidx.annotation.NonNull;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class FieldDescriptor {

    private final String name;
    private final Map<Class<?>, Object> properties;

    public static final class Builder {
        private final String name;
        private Map<Class<?>, Object> properties = null;

        Builder(String name) {
            this.name = name;
        }

        @NonNull
        public <T extends Annotation> Builder addProperty(@NonNull T annotation) {
            // The map is created lazily, so a builder that never receives an annotation makes
            // build use the empty map.
            if (properties == null) {
                properties = new HashMap<>();
            }
            // A second annotation of the same type replaces the first.
            properties.put(annotation.annotationType(), annotation);
            return this;
        }

        @NonNull
        public FieldDescriptor build() {
            // Copying means later addProperty calls on this builder do not alter descriptors
            // already built.
            return new FieldDescriptor(
                    name,
                    properties == null ? Collections.emptyMap()
                            : Collections.unmodifiableMap(new HashMap<>(properties)));
        }
    }

    private FieldDescriptor(String name, Map<Class<?>, Object> properties) {
        this.name = name;
        this.properties = properties;
    }

    @NonNull
    public static FieldDescriptor of(@NonNull String name) {
        return new FieldDescriptor(name, Collections.emptyMap());
    }

    @NonNull
    public static FieldDescriptor.Builder builder(@NonNull String name) {
        return new FieldDescriptor.Builder(name);
    }

    @NonNull
    public String getName() {
        return name;
    }

    public <T extends Annotation> T getProperty(@NonNull Class<T> annotationType) {
        // Returns null when no annotation of that type was added; the unchecked cast matches
        // because addProperty keys each annotation by its own annotationType.
        return (T) properties.get(annotationType);
    }

    @NonNull
    @Override
    public String toString() {
        return "FieldDescriptor{" + "name=" + name + ", properties=" + properties.values() + "}";
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof FieldDescriptor)) {
            return false;
        }
        FieldDescriptor other = (FieldDescriptor) object;
        return this.name.equals(other.name) && this.properties.equals(other.properties);
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 31 + properties.hashCode();
    }
}
