package amoeba;

/**
 * Data of an accepted purchase check.
 */
public class graiae_2 {
}
