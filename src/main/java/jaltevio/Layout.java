/*
 * Integer resource ID constant for the feedback screen layout.
 */
package jaltevio;

public final class Layout {
  public static final int bf_feedback_screen = 2131492904;
}
