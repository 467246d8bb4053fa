/*
 * Declares an abstract base type with no members of its own.
 */
package syladex

abstract class ProductInfo
