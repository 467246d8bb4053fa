/*
 * Wraps one non-null object: create rejects null with a NullPointerException, and get returns that
 * same object on every call.
 */
package italy;

public final class InstanceFactory<T> implements Factory<T> {

  private final T instance;
  private InstanceFactory(T instance) {
    this.instance = instance;
  }

  public static <T> Factory<T> create(T instance) {
    return new InstanceFactory<T>(Preconditions.checkNotNull(instance, "instance cannot be null"));
  }

  private static final InstanceFactory<Object> NULL_INSTANCE = new InstanceFactory<>(null);

  @Override
  public T get() {
    return instance;
  }
}
