package com.syrevel.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.syrevel.vpn.common.vip.VipManager;
import com.syrevel.vpn.common.vip.VipPreferenceKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import syladex.PurchaseHandler;
import syladex.verse_2;

/** VIP from the store, billing without Play, and the backend check of a purchase. */
@RunWith(RobolectricTestRunner.class)
public class VipBillingTest {

    static Purchase purchase(String orderId) throws Exception {
        return new Purchase("{\"orderId\":\"" + orderId + "\",\"packageName\":\"com.syrevel.vpn.free.safety\","
                + "\"productId\":\"vip_month\",\"purchaseToken\":\"tok-" + orderId + "\",\"purchaseState\":1}", "sig");
    }

    static void awaitMain(List<?> results, int size, int millis) throws InterruptedException {
        for (int i = 0; i < millis / 20 && results.size() < size; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void vipIsReadFromTheStoreAndAPurchaseIsCheckedWithTheBackend() throws Exception {
        Application app = Support.freshApp();
        patchery.styptical_2.verse(VipPreferenceKeys.subscribeVipKey, true);
        List<Boolean> vip = new ArrayList<>();
        VipManager.getInstance().vipState().observeForever(vip::add);
        assertEquals(List.of(true), vip);
        assertTrue(VipManager.getInstance().isVip());

        // Billing is joined at start-up; without Play every query answers with an error.
        VipManager.getInstance().initialize(app);
        List<Integer> queryCodes = new ArrayList<>();
        verse_2.INSTANCE.queryProductDetails("vip_month", "subs", (result, list) -> queryCodes.add(list.isEmpty() ? result.getResponseCode() : 0));
        awaitMain(queryCodes, 1, 5000);
        assertNotEquals(0, (int) queryCodes.get(0));

        BackendServer backend = Support.backend(Support.DATA);
        backend.registerOrder("GPA.1111");
        {
            Constructor<ProductDetails> c = ProductDetails.class.getDeclaredConstructor(String.class);
            c.setAccessible(true);
            ProductDetails details = c.newInstance("{\"productId\":\"vip_month\",\"type\":\"subs\",\"title\":\"VIP\",\"name\":\"VIP\",\"description\":\"\"}");
            List<Integer> codes = new ArrayList<>();
            List<Boolean> status = new ArrayList<>();
            PurchaseHandler.INSTANCE.getCodeListeners().add(codes::add);
            PurchaseHandler.INSTANCE.getStatusListeners().add(status::add);

            PurchaseHandler.INSTANCE.onPurchased(purchase("GPA.1111"), details, "new", "subs");
            awaitMain(codes, 1, 5000);
            PurchaseHandler.INSTANCE.onPurchased(purchase("GPA.2222"), details, "new", "subs");
            awaitMain(codes, 2, 5000);
            PurchaseHandler.INSTANCE.onPurchased(purchase("1234"), details, "new", "subs"); // not a Play order
            awaitMain(codes, 3, 1000);
            PurchaseHandler.INSTANCE.onPurchased(purchase("GPA.1111"), details, "new", "subs"); // checked once only
            awaitMain(codes, 3, 5000);
            assertEquals(List.of(0, 81, 82), codes);
            assertEquals(List.of(true, false, true), status);
        }
    }
}
