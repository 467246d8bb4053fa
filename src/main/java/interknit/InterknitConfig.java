package interknit;

/**
 * Options of the optional marty feature; none are defined.
 */
public class InterknitConfig {
}
