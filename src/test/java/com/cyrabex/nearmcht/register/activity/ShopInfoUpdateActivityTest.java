/*
 * Fills in the shop information form. The first test opens it through the intent that
 * IRegisterService, fetched from the Router, builds, and picks province, city and type on its
 * spinners before submitting. It then checks the backend's "register.shops" array, the activity
 * result, the UserCache and a fresh sign-in. The second test submits with an empty address and
 * checks that nothing is sent. Spinner choices go through select, which also calls the item
 * listener directly, so dependent lists update without waiting on the spinner's own dispatch.
 */
package com.cyrabex.nearmcht.register.activity;

import static com.cyrabex.nearmcht.person.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyrabex.component.lib.router.Router;
import com.cyrabex.essential.R;
import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.essential.component.service.register.IRegisterService;
import com.cyrabex.nearmcht.person.StandInSession;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * The shop-info screen that IRegisterService opens, filled in as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShopInfoUpdateActivityTest {

    private StandInSession session;

    @Before
    public void setUp() throws Exception {
        session = StandInSession.start().login();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * Calls onItemSelected by hand, with a null view and the position as the id. The null check
     * lets it work on a spinner that has no listener.
     */
    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        if (spinner.getOnItemSelectedListener() != null) {
            spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
        }
    }

    @Test
    public void createsTheShopTheStandInThenHolds() throws Exception {
        // The account is marked as needing shop information before the intent is built.
        session.backend.data.getAsJsonObject("account").addProperty("needAddInformation", true);
        Intent intent = Router.getInstance().getService(IRegisterService.class).getShopInfoUpdateIntent(session.app);
        ShopInfoUpdateActivity activity = Robolectric.buildActivity(ShopInfoUpdateActivity.class, intent).setup().get();
        Spinner types = activity.findViewById(R.id.sp_shop_info_type);
        Spinner provinces = activity.findViewById(R.id.sp_shop_info_province);
        Spinner cities = activity.findViewById(R.id.sp_shop_info_city);
        // the shop's city (北城市) narrows the provinces to its own
        assertTrue(await(() -> types.getCount() == 2 && provinces.getCount() == 1));
        assertEquals("街角小店", ((TextView) activity.findViewById(R.id.et_shop_info_name)).getText().toString());

        // Choosing the only province loads its cities, and the shop's own city must already be
        // selected before the test moves on.
        select(provinces, 0);
        assertTrue(await(() -> cities.getCount() == 2 && "北城市".equals(cities.getSelectedItem().toString())));
        // The second city is chosen by selection alone, with no listener call.
        cities.setSelection(1);
        // Selects the second of the two shop types.
        select(types, 1);
        ((TextView) activity.findViewById(R.id.et_shop_info_name)).setText("Harbour Store");
        ((TextView) activity.findViewById(R.id.et_shop_info_address)).setText("8 Quay Road");
        activity.findViewById(R.id.btn_shop_info_submit).performClick();

        assertTrue(await(activity::isFinishing));
        // Besides finishing, the screen reports RESULT_OK to its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JsonArray shops = session.backend.data.getAsJsonObject("register").getAsJsonArray("shops");
        // A single shop record is expected, holding the typed name and address and the chosen
        // region and type ids.
        assertEquals(1, shops.size());
        JsonObject shop = shops.get(0).getAsJsonObject();
        assertEquals("Harbour Store", shop.get("shopname").getAsString());
        assertEquals("8 Quay Road", shop.get("address").getAsString());
        assertEquals("111", shop.get("regionid").getAsString());
        assertEquals("2", shop.get("typeid").getAsString());
        assertEquals("Harbour Store", UserCache.getInstance(session.app).getShopName());
        // the next sign-in keeps the new name and asks for the form no more
        session.login();
        // After the new sign-in, the cache no longer marks the form as needed.
        assertFalse(UserCache.getInstance(session.app).needAddUserInformation());
        assertEquals("Harbour Store", UserCache.getInstance(session.app).getShopName());
    }

    @Test
    public void anIncompleteShopIsNotSent() throws Exception {
        // Opened without the service intent. The test only waits for the type list, so that the
        // form has loaded.
        ShopInfoUpdateActivity activity = Robolectric.buildActivity(ShopInfoUpdateActivity.class).setup().get();
        Spinner types = activity.findViewById(R.id.sp_shop_info_type);
        assertTrue(await(() -> types.getCount() == 2));
        ((TextView) activity.findViewById(R.id.et_shop_info_address)).setText("");
        // With the address emptied the form is incomplete, so the screen shows its own message at
        // once and sends nothing.
        activity.findViewById(R.id.btn_shop_info_submit).performClick();

        assertEquals(activity.getString(R.string.register_shop_info_incomplete),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The backend's shops array stays empty.
        assertEquals(0, session.backend.data.getAsJsonObject("register").getAsJsonArray("shops").size());
    }
}
