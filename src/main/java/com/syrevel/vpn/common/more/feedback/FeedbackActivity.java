/*
 * Feedback screen that reuses WebViewActivity and only changes the title to the feedback drawer
 * string.
 */
package com.syrevel.vpn.common.more.feedback;

import com.syrevel.vpn.common.webview.WebViewActivity;

import com.syrevel.vpn.free.safety.R;

public class FeedbackActivity extends WebViewActivity {

  @Override
  public void setupTitle() {
    setTitle(R.string.drawer_feedback);
  }
}
