package psilanthropism;

/**
 * Listener handed along with a purchase check.
 */
public interface PurchaseListener {
}
