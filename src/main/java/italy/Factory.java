/*
 * Adds no members; it lets any Factory be used where a javax.inject Provider is expected.
 */
package italy;

import javax.inject.Provider;

public interface Factory<T> extends Provider<T> {
}
