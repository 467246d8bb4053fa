/*
 * Lets implementing types expose an integer number.
 */
package ixriria;

public interface Numbered {
    int getNumber();
}
