/*
 * Integer resource ID constants for the feedback screen's colors. As static final ints they are
 * inlined into callers when those compile, so a changed ID reaches a caller only after the caller
 * is recompiled.
 */
package jaltevio;

public final class Colors {
  public static final int feedback_appbar_action_button = 2131099876;

  public static final int feedback_appbar_background = 2131099877;

  public static final int feedback_appbar_close_button = 2131099878;

  public static final int feedback_appbar_title = 2131099879;

  public static final int feedback_background = 2131099880;

  public static final int feedback_input_background = 2131099881;

  public static final int feedback_input_hint = 2131099882;

  public static final int feedback_input_text = 2131099883;

  public static final int feedback_text = 2131099884;
}
