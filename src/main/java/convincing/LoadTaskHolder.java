package convincing;

/**
 * Holder handed to a load task's onDescriptor.
 */
public interface LoadTaskHolder {
}
