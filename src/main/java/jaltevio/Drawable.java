/*
 * Integer resource ID constants for the feedback screen's drawables.
 */
package jaltevio;

public final class Drawable {
  public static final int bf_bugfender_logo = 2131230818;

  public static final int bf_ic_close = 2131230819;
}
