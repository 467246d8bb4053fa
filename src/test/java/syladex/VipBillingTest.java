package syladex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.sun.net.httpserver.HttpServer;
import com.syrevel.vpn.common.vip.VipManager;
import com.syrevel.vpn.common.vip.VipPreferenceKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** VIP from the store, billing without Play, and the backend check of a purchase. */
@RunWith(RobolectricTestRunner.class)
public class VipBillingTest {

    /** Purchase check of the backend: accepts only the orders registered here. */
    static HttpServer backend(String acceptedOrder) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pay/notify", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] answer = (body.contains("\"order_id\":\"" + acceptedOrder + "\"")
                    ? "{\"code\":0,\"data\":{}}" : "{\"code\":81,\"msg\":\"unknown order\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        return server;
    }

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
        Application app = RuntimeEnvironment.getApplication();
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

        HttpServer server = backend("GPA.1111");
        try {
            hadj.Urls.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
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
            assertEquals(List.of(0, 81), codes);
            assertEquals(List.of(true, false), status);
        } finally {
            server.stop(0);
        }
    }
}
