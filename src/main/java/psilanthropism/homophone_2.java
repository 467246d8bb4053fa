package psilanthropism;

/**
 * Listener handed along with a purchase check.
 */
public interface homophone_2 {
}
