/*
 * Builds the About screen and follows each of its rows. The update row must queue a market view
 * intent for the package, and the privacy row must open ProxyInfoActivity. That page and the
 * feedback page share one check: toolbar title, the URL the web view last loaded, and a back tap
 * that finishes the page.
 */
package com.syrevel.vpn.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.syrevel.vpn.common.more.AboutActivity;
import com.syrevel.vpn.common.more.ProxyInfoActivity;
import com.syrevel.vpn.common.more.feedback.FeedbackActivity;
import com.syrevel.vpn.free.safety.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** About, the privacy page it opens, and the feedback page. */
@RunWith(RobolectricTestRunner.class)
public class MorePagesTest {

    @Test
    public void aboutShowsVersionAndOpensStoreAndPrivacyPage() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Expects the exact version label text shown by the screen.
        assertEquals("V2.3.652", ((TextView) about.findViewById(R.id.about_app_version_tv)).getText().toString());

        about.findViewById(R.id.about_check_for_updates_layout).performClick();
        // getNextStartedActivity consumes the intent, so the next call sees only the privacy
        // intent.
        Intent store = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=" + about.getPackageName()), store.getData());

        about.findViewById(R.id.about_privacy_policy_layout).performClick();
        Intent privacy = shadowOf(about).getNextStartedActivity();
        assertEquals(ProxyInfoActivity.class.getName(), privacy.getComponent().getClassName());

        // The page the About row opens: toolbar title, its URL in the web view, back closes it.
        ActivityController<ProxyInfoActivity> page = Robolectric.buildActivity(ProxyInfoActivity.class, privacy).setup();
        // The URL is read from the key_url_bundle extra that the About screen put in the intent.
        assertPage(page.get(), "Privacy Policy", privacy.getStringExtra("key_url_bundle"));
        page.destroy();

        about.findViewById(R.id.back).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void feedbackPageShowsItsTitleAndUrl() {
        // Builds the feedback page directly, with only the URL extra set.
        Intent intent = new Intent().putExtra("key_url_bundle", "http://127.0.0.1/feedback");
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        assertPage(page, "Feedback", "http://127.0.0.1/feedback");
    }

    private static void assertPage(Activity page, String title, String url) {
        // Views are looked up from the window's decor view, which holds the toolbar as well as the
        // content.
        View decor = page.getWindow().getDecorView();
        assertEquals(title, ((TextView) decor.findViewById(R.id.toolbar_title_tv)).getText().toString());
        // The web view's shadow records the last URL loaded.
        assertEquals(url, shadowOf((WebView) decor.findViewById(R.id.wv_common_webview_webview)).getLastLoadedUrl());
        decor.findViewById(R.id.toolbar_back_iv).performClick();
        assertTrue(page.isFinishing());
    }
}
