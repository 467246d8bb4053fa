package melanite;

/**
 * Error of a consent request.
 */
public class ConsentError {
}
