/*
 * Robolectric tests for the fabric product form, which is shown inside the main activity's order
 * tab rather than as its own screen. setUp logs in a kind 4 user with no address and opens that
 * tab, so every test works on the same main activity through type and submit. The first test
 * publishes a product with a picture, checks what the server stored and follows the result screen
 * to the product's detail page; the second checks the order in which missing fields are refused.
 */
package com.ralrilor.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.app.leanpushlibs.LeanPushLib;
import com.ralrilor.app.R;
import com.ralrilor.app.TestServer;
import com.ralrilor.app.activity.FabricProvisionInfoActivity;
import com.ralrilor.app.activity.MainActivity;
import com.ralrilor.app.activity.OrderResultActivity3;
import com.ralrilor.app.model.UserModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Product;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrderFragmentType2Test {

    private StubServer server;
    private UserModel user;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // A kind 4 user with no address; this form publishes a product with no address step.
        user = TestServer.loginCompleted(server, "13800000004", 4, false);
        main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.m_order_tab).performClick();
        // Lets the tab switch run so the form's views exist before any test types into them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        LeanPushLib.close();
        server.stop();
    }

    private void type(int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }

    private void submit() {
        main.findViewById(R.id.sure_btn).performClick();
    }

    @Test
    public void publishedProductIsStoredAndItsResultOpensIt() throws Exception {
        type(R.id.order_name_ed, "精梳棉布");
        // The width row is shown for this kind of product, so its field can be filled.
        assertEquals(View.VISIBLE, main.findViewById(R.id.larghezza_re).getVisibility());
        type(R.id.pic_ed, "12.5");
        main.findViewById(R.id.units_tv).performClick();
        ((AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.view_dialog_listView)).performItemClick(null, 1, 0);
        type(R.id.larghezza_ed, "150");
        type(R.id.describe_ed, "柔软");
        TestServer.putPicture();
        ((AdapterView<?>) main.findViewById(R.id.style_image_gv)).performItemClick(null, 0, 0);
        TestServer.waitFor(() -> "照片处理成功".equals(ShadowToast.getTextOfLatestToast()));
        submit();
        // Publishing is asynchronous, so the result screen starts only once the server has
        // replied.
        TestServer.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent resultIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderResultActivity3.class.getName(), resultIntent.getComponent().getClassName());
        assertFalse(main.isFinishing());
        // The form is cleared after publishing while the main activity stays open.
        assertEquals("", ((TextView) main.findViewById(R.id.order_name_ed)).getText().toString());

        Product product = server.store().products.get(0);
        assertEquals(user.getCustomer_id(), product.customer_id);
        assertEquals("精梳棉布", product.name);
        // The product's material id is fixed by this form, with no fabric picker.
        assertEquals("4", product.material_id);
        assertEquals("12.5", product.price);
        assertEquals("2", product.product_unit);
        // The width is stored in the product's door field.
        assertEquals("150", product.door);
        assertEquals("柔软", product.description);
        assertEquals(1, product.images.size());

        OrderResultActivity3 result = Robolectric.buildActivity(OrderResultActivity3.class, resultIntent).setup().get();
        // The result screen shows the price per unit.
        assertEquals("价格:￥12.5元/米", ((TextView) result.findViewById(R.id.order_amount)).getText().toString());
        result.findViewById(R.id.see_order).performClick();
        Intent infoIntent = shadowOf(result).getNextStartedActivity();
        // Unlike the order screens, the product id is passed as an int under extra "0".
        assertEquals(product.product_id, infoIntent.getIntExtra("0", 0));
        final FabricProvisionInfoActivity info = Robolectric.buildActivity(FabricProvisionInfoActivity.class, infoIntent).setup().get();
        // The detail screen fills its fields from the server, so the wait lasts until the name
        // appears.
        TestServer.waitFor(() -> "精梳棉布".equals(((TextView) info.findViewById(R.id.order_info_name)).getText().toString()));
        assertEquals("12.5米", ((TextView) info.findViewById(R.id.order_info_pic)).getText().toString());
        assertEquals("所在地:天河路1号", ((TextView) info.findViewById(R.id.order_info_info)).getText().toString());
        WebView page = (WebView) info.findViewById(R.id.order_info_web_view);
        // The detail page loads the product's web page by its id.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/page/product/" + product.product_id));
    }

    @Test
    public void eachMissingFieldIsAskedForInTurn() {
        // Checks run in this order: name, then price, then zero price.
        submit();
        assertEquals("请输入订单名称", ShadowToast.getTextOfLatestToast());
        type(R.id.order_name_ed, "精梳棉布");
        submit();
        assertEquals("请输入价格", ShadowToast.getTextOfLatestToast());
        type(R.id.pic_ed, "0");
        submit();
        assertEquals("价格不能为0", ShadowToast.getTextOfLatestToast());
        // Runs any posted work so that a late start or upload would show before the final checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        // No refused submit reached the server.
        assertTrue(server.store().products.isEmpty());
    }
}
