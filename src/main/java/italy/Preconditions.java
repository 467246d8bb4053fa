/*
 * checkNotNull delegates to Objects.requireNonNull and returns the reference, throwing
 * NullPointerException on null. checkBuilderRequirement throws IllegalStateException naming the
 * class when the builder is null.
 */
package italy;

import java.util.Objects;

public final class Preconditions {
  public static <T> T checkNotNull(T reference) {
    return Objects.requireNonNull(reference);
  }

  public static <T> void checkBuilderRequirement(T builder, Class<T> clazz) {
    if (builder == null) {
      throw new IllegalStateException(clazz.getCanonicalName() + " must be set");
    }
  }

  public static <T> T checkNotNull(T reference, String message) {
    return Objects.requireNonNull(reference, message);
  }
}
