/*
 * Each test builds an AboutActivity after the preference store is initialized, and opens dialogs
 * on it. The rate dialog is found among the activity's fragments: a star tap sets the rated flag,
 * fills the stars and opens the store listing, and the close button does none of this. The update
 * popup shows the given text and differs by its closable flag. The loading dialog counts its
 * instances to show that repeated requests give one dialog and that cancelling it allows a new
 * one.
 */
package com.syrevel.vpn.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.syrevel.vpn.common.more.AboutActivity;
import com.syrevel.vpn.common.tool.RateManager;
import com.syrevel.vpn.common.ui.LoadingDialogFragment;
import com.syrevel.vpn.free.safety.R;
import com.syrevel.vpn.popup.UpdatePopup;
import com.syrevel.vpn.tool.RateDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import patchery.SpCache;

/** The rate dialog, the update popup and the loading dialog, each on a screen of the app. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private AboutActivity activity;

    @Before
    public void setUp() {
        // Must run before the activity is built, since the dialogs read and write this store.
        SpCache.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null once the dialog has been dismissed, which the tests use as their check that it
     * is gone.
     */
    private RateDialogFragment rateDialog() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof RateDialogFragment) return (RateDialogFragment) f;
        }
        return null;
    }

    @Test
    public void starTapMarksRatedFillsStarsAndOpensStore() {
        RateManager.INSTANCE.showRateDialog(activity);
        idle();
        View content = rateDialog().getView();
        // Taps the third of the stars.
        content.findViewById(R.id.three_call_result_imageView).performClick();

        assertTrue(SpCache.getBoolean("sp_key_home_rate", false));
        // Stars up to and including the tapped one use the selected image: a tap on star three
        // fills one to three and leaves four empty.
        assertEquals(R.mipmap.ic_pop_score_sel, starRes(content, R.id.one_call_result_imageView));
        assertEquals(R.mipmap.ic_pop_score_sel, starRes(content, R.id.three_call_result_imageView));
        assertEquals(R.mipmap.ic_pop_score, starRes(content, R.id.four_call_result_imageView));

        // The store opens only after a delay of at most 500 ms, and by then the dialog is
        // dismissed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), store.getData());
        assertNull(rateDialog());

        // Once rated, the prompt is not shown again.
        RateManager.INSTANCE.showRateDialog(activity);
        // The sp_key_home_rate flag written by the tap blocks this second request.
        idle();
        assertNull(rateDialog());
    }

    @Test
    public void rateCloseDismissesWithoutRating() {
        RateManager.INSTANCE.showRateDialog(activity);
        idle();
        // Taps the close button instead of a star.
        rateDialog().getView().findViewById(R.id.star_close_btn).performClick();
        idle();
        assertNull(rateDialog());
        assertFalse(SpCache.getBoolean("sp_key_home_rate", false));
        // No store intent is queued.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static int starRes(View content, int id) {
        // The shadow reports the resource id the drawable was built from, which tells the selected
        // image from the empty one.
        return shadowOf(((ImageView) content.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void updatePopupShowsConfigTextAndClosesOnlyWhenNotForced() {
        AtomicInteger confirmed = new AtomicInteger();
        UpdatePopup optional = new UpdatePopup(activity);
        // The fourth argument true makes the popup closable. The callback returns null because the
        // callback type needs a return value, and the counter records each confirm.
        optional.showWithText("New version", "Faster servers", "GOT IT", true, () -> {
            confirmed.incrementAndGet();
            return null;
        });
        idle();
        assertTrue(optional.isShowing());
        View content = optional.getContentView();
        assertEquals("New version", ((TextView) content.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Faster servers", ((TextView) content.findViewById(R.id.tvSubTitle)).getText().toString());
        // A closable popup shows its close button, and confirming runs the callback once and
        // dismisses it.
        assertEquals(View.VISIBLE, content.findViewById(R.id.close).getVisibility());
        content.findViewById(R.id.single_ok).performClick();
        idle();
        assertEquals(1, confirmed.get());
        assertFalse(optional.isShowing());

        // A forced update has no close button and stays up after confirm.
        UpdatePopup forced = new UpdatePopup(activity);
        // Passing false builds the forced variant.
        forced.showWithText("Required", "Update to go on", "GOT IT", false, () -> {
            confirmed.incrementAndGet();
            return null;
        });
        idle();
        assertEquals(View.GONE, forced.getContentView().findViewById(R.id.close).getVisibility());
        forced.getContentView().findViewById(R.id.single_ok).performClick();
        // The count is 2 because the same counter is shared with the optional popup.
        assertEquals(2, confirmed.get());
        assertTrue(forced.isShowing());
    }

    /**
     * Counts, rather than finds, so that a duplicate dialog would show up as 2.
     */
    private int loadingDialogs() {
        int n = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof LoadingDialogFragment) n++;
        }
        return n;
    }

    @Test
    public void loadingDialogShowsOnceAndItsDismissClearsTheFlag() {
        // Two back-to-back requests must still give one dialog.
        activity.showLoading();
        activity.showLoading();
        idle();
        assertEquals(1, loadingDialogs());

        activity.hideLoading();
        idle();
        assertEquals(0, loadingDialogs());

        // Back cancels the dialog; its dismiss lets the next request show it again.
        activity.showLoading();
        idle();
        // Relies on the loading dialog being the only fragment present.
        LoadingDialogFragment dialog = (LoadingDialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // Cancelling the dialog is what the back key does.
        dialog.getDialog().cancel();
        idle();
        assertEquals(0, loadingDialogs());
        assertFalse(dialog.isShowing());
        // Works only because the dismiss cleared the showing flag.
        activity.showLoading();
        idle();
        assertEquals(1, loadingDialogs());
    }
}
