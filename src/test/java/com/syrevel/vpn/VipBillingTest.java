/*
 * Checks the purchase path against the backend. After billing is initialized and the backend knows
 * two orders, an order with id GPA.1111 must reach the backend and leave no pending order in the
 * preference store. An order with id 1234 must never reach the backend.
 */
package com.syrevel.vpn;

import static com.syrevel.vpn.Support.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.syrevel.vpn.common.vip.VipManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;

import backend.BackendServer;
import patchery.SpCache;
import syladex.PurchaseHandler;

/** The backend check of a purchase. */
@RunWith(RobolectricTestRunner.class)
public class VipBillingTest {
    /**
     * Preference key under which an order is kept until the backend's answer is handled.
     */
    private static final String PENDING = "sp_iap_un_notify_server_order_info_str";

    /**
     * The Purchase is parsed from this JSON, with purchaseState 1, a token derived from the order
     * id and the signature "sig".
     */
    static Purchase purchase(String orderId) throws Exception {
        return new Purchase("{\"orderId\":\"" + orderId + "\",\"packageName\":\"com.syrevel.vpn.free.safety\","
                + "\"productId\":\"vip_month\",\"purchaseToken\":\"tok-" + orderId + "\",\"purchaseState\":1}", "sig");
    }

    @Test
    public void aPlayOrderIsCheckedWithTheBackendAndOthersAreNot() throws Exception {
        // billing is joined at start-up
        VipManager.getInstance().initialize(Support.freshApp());
        BackendServer backend = Support.backend(Support.DATA);
        backend.registerOrder("GPA.1111");
        backend.registerOrder("1234");
        // The ProductDetails JSON constructor is not public, so it is opened by reflection.
        Constructor<ProductDetails> c = ProductDetails.class.getDeclaredConstructor(String.class);
        c.setAccessible(true);
        ProductDetails details = c.newInstance("{\"productId\":\"vip_month\",\"type\":\"subs\",\"title\":\"VIP\",\"name\":\"VIP\",\"description\":\"\"}");

        PurchaseHandler.INSTANCE.onPurchased(purchase("GPA.1111"), details, "new", "subs");
        // the order stays pending until the backend's answer is handled
        await(() -> backend.orderHandled("GPA.1111") && SpCache.getString(PENDING, null) == null);

        PurchaseHandler.INSTANCE.onPurchased(purchase("1234"), details, "new", "subs"); // not a Play order
        // A fixed wait, since the check below is that a call never happens and there is no
        // condition to await.
        Thread.sleep(500);
        assertFalse(backend.orderHandled("1234"));
        assertNull(SpCache.getString(PENDING, null));
    }
}
