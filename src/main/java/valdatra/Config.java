/*
 * Empty final type that ConfigProvider returns; it declares no fields or methods and cannot be
 * subclassed.
 */
package valdatra;

public final class Config {
}
