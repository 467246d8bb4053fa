/*
 * Runs the app's access check against a locally served backend and checks both of its outcomes. In
 * one, a boolean is saved in SpCache to white-list the user. In the other, a region-limit dialog
 * shows its title and description, and in the language case its OK button starts a view intent for
 * the upgrade URL from the cloud config. Each test calls Support.freshApp and Support.backend
 * before building an activity, and the two limited cases share limitDialog.
 */
package com.syrevel.vpn;

import static com.syrevel.vpn.Support.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.syrevel.vpn.dialog.RegionsLimitDialogFragment;
import com.syrevel.vpn.free.safety.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import patchery.SpCache;
import pelvetia.OutgameController;
import torrelia.CloudConfigManager;

/** The backend's region-limit answer: 0 white-lists the user, 9 shows the dialog, whose OK opens the upgrade offer. */
@RunWith(RobolectricTestRunner.class)
public class RegionsLimitTest {
    /**
     * SpCache key the check writes when access is open; reads pass false as default, so a key
     * never written counts as not white-listed.
     */
    private static final String WHITE_LIST = "sp_key_app_white_list_user";

    @Before
    public void setUp() {
        // The flag is static, so without this reset its value from an earlier test in the same JVM
        // would carry into the next check.
        OutgameController.limitShown = false; // a new process
    }

    @Test
    public void anOpenRegionWhiteListsTheUser() throws Exception {
        Support.freshApp();
        Support.backend(Support.DATA);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new OutgameController().checkAccess(activity);
        // The check finishes off the test thread, so the key is polled with await rather than read
        // once right after checkAccess.
        await(() -> SpCache.getBoolean(WHITE_LIST, false));
    }

    /** The dialog that the access check shows, with its text. */
    private static DialogFragment limitDialog(AppCompatActivity activity) throws Exception {
        new OutgameController().checkAccess(activity);
        // The dialog is added under its class's simple name as fragment tag, and await polls until
        // that tag is found.
        String tag = RegionsLimitDialogFragment.class.getSimpleName();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        // A limited answer must leave the white-list key unset; this guards against both outcomes
        // happening at once.
        assertFalse(SpCache.getBoolean(WHITE_LIST, false));
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertEquals(activity.getString(R.string.dialog_regions_limit_title),
                ((TextView) dialog.getView().findViewById(R.id.dialog_regions_tittle)).getText().toString());
        assertEquals(activity.getString(R.string.dialog_regions_limit_desc),
                ((TextView) dialog.getView().findViewById(R.id.tv_white_user)).getText().toString());
        return dialog;
    }

    @Test
    public void aLimitedMccShowsTheDialog() throws Exception {
        Application app = Support.freshApp();
        Support.backend(Support.DATA);
        // Only the network operator differs from the white-listed test, so it alone sends the
        // check to the dialog.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("43211");
        limitDialog(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
    }

    @Test
    public void aLimitedLanguageShowsTheDialogWhoseOkOpensTheUpgradeOffer() throws Exception {
        Application app = Support.freshApp();
        // The backend data is replaced by one backend.json whose limited_languages lists "en", the
        // language of Robolectric's default locale.
        Support.backend(Support.dataWith("backend.json", "{\"port\":18321,\"token\":\"tk-5f2a91c7e04b3d68\","
                + "\"hmac_key\":\"7c8d38b22f74c2eb\",\"limited_languages\":[\"en\"]}"));
        CloudConfigManager.getInstance().refresh(app);
        await(() -> String.valueOf(CloudConfigManager.getInstance().getConfig().getUpgradeConfig().getUrl()).startsWith("https://"));
        DialogFragment dialog = limitDialog(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        // The click should start exactly one ACTION_VIEW intent whose data string equals the
        // configured upgrade URL.
        dialog.getView().findViewById(R.id.dialog_regions_limit_ok).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(CloudConfigManager.getInstance().getConfig().getUpgradeConfig().getUrl(), opened.getDataString());
    }
}
