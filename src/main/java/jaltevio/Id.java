/*
 * Integer resource ID constants for the views of the feedback screen. As compile-time constants
 * they are inlined into the classes that use them.
 */
package jaltevio;

public final class Id {
  public static final int appbar_rl = 2131296357;

  public static final int bugfender_tv = 2131296387;

  public static final int close_iv = 2131296416;

  public static final int feedback_message_et = 2131296503;

  public static final int feedback_title_et = 2131296504;

  public static final int message_tv = 2131296650;

  public static final int positive_action_tv = 2131296735;

  public static final int root_vg = 2131296782;

  public static final int title_tv = 2131296916;
}
