package amoeba;

/**
 * Data of an accepted purchase check.
 */
public class PurchaseCheckData {
}
