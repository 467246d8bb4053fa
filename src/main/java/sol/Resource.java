package sol;

/**
 * The result type under the name the view models use.
 */
public class Resource<T> extends acidophile.overspread_2<T> {
}
