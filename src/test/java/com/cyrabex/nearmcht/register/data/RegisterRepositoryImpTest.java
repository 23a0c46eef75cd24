/*
 * Calls RegisterRepositoryImp directly, with no screen, against the StandInSession backend. The
 * tests cover sign-up with an issued or a wrong SMS code, the registered-name and salesman-phone
 * checks, and the region and city lookups for a city id. Each call is made blocking through
 * single, which also applies a timeout. Server refusals arrive as NearNetWorkException carrying
 * the server's message and error code.
 */
package com.cyrabex.nearmcht.register.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.cyrabex.base.lib.exception.NearNetWorkException;
import com.cyrabex.essential.data.entity.CityEntity;
import com.cyrabex.essential.data.entity.RegionInfoEntity;
import com.cyrabex.essential.data.entity.RegisterInfo;
import com.cyrabex.essential.data.entity.UserLoginEntity;
import com.cyrabex.essential.data.respository.MultiModuleDataRepositoryImpl;
import com.cyrabex.nearmcht.person.StandInSession;
import com.cyrabex.nearmcht.register.data.repository.RegisterRepository;
import com.cyrabex.nearmcht.register.data.repository.RegisterRepositoryImp;
import com.cyrabex.standin.EssentialRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * The register data jobs against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RegisterRepositoryImpTest {

    /**
     * A mobile the backend does not hold at the start of each test.
     */
    private static final String NEW_MERCHANT = "13822223333";

    private StandInSession session;
    private RegisterRepository repository;

    @Before
    public void setUp() throws Exception {
        session = StandInSession.start();
        repository = new RegisterRepositoryImp(session.app);
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * The timeout turns a hung request into a failure after 20 seconds rather than a stuck test.
     * toBlocking().single() also fails if the observable emits no item or more than one.
     */
    private static <T> T single(Observable<T> observable) {
        return observable.timeout(20, TimeUnit.SECONDS).toBlocking().single();
    }

    /**
     * Builds a complete sign-up for NEW_MERCHANT, in which only the SMS code varies between tests.
     */
    private RegisterInfo newMerchant(String code) {
        RegisterInfo info = new RegisterInfo();
        info.setPhoneNum(NEW_MERCHANT);
        info.setPassword("abc123");
        info.setSmsCheckCode(code);
        info.setShopname("Green Grocer");
        info.setShopTypeId("201");
        info.setProvince("东方省");
        info.setCity("东港市");
        info.setDetailAddress("8 Quay Road");
        // Both coordinates are the literal string "null", not a Java null.
        info.setLongitude("null");
        info.setLatitude("null");
        return info;
    }

    @Test
    public void signsUpWithTheIssuedCodeAndBothAccountsSignIn() {
        // Requesting a code with purpose "signup" makes the backend file it under the mobile plus
        // "/signup", which is where the test reads it.
        single(new MultiModuleDataRepositoryImpl(session.app).sendSmsCode(NEW_MERCHANT, "signup", ""));
        String code = EssentialRoutes.of(session.backend).smsCodes.get(NEW_MERCHANT + "/signup");
        RegisterInfo info = newMerchant(code);

        UserLoginEntity created = single(repository.register(info));
        assertNotNull(created.getSessionid());
        assertEquals("Green Grocer", created.getShop_info().getShopname());
        // the string "null" coordinates were blanked before sending
        assertEquals("", info.getLongitude());

        // The new account must sign in with its password and resolve to the same user id that the
        // sign-up returned.
        UserLoginEntity signedIn = session.login(NEW_MERCHANT, "abc123");
        assertEquals(created.getUserid(), signedIn.getUserid());
        assertTrue(single(repository.checkIsSigned(NEW_MERCHANT)));
        // the merchant signed up before still signs in, as himself
        UserLoginEntity earlier = session.login(StandInSession.MERCHANT, StandInSession.PASSWORD);
        // The earlier merchant keeps his own shop name, so the new sign-up left existing data
        // alone.
        assertEquals("街角小店", earlier.getShop_info().getShopname());
    }

    @Test
    public void signUpWithAWrongCodeIsRefused() {
        try {
            single(repository.register(newMerchant("000000")));
            // Reached only if register emitted a user.
            fail("signed up without the issued code");
        } catch (NearNetWorkException expected) {
            assertEquals("验证码错误", expected.getMessage());
        }
        // A refused sign-up leaves the name unregistered.
        assertFalse(single(repository.checkIsSigned(NEW_MERCHANT)));
    }

    @Test
    public void checksUserNamesAndSalesmanPhones() {
        assertTrue(single(repository.checkIsSigned(StandInSession.MERCHANT)));
        assertFalse(single(repository.checkIsSigned(NEW_MERCHANT)));
        // This phone is accepted as a salesman's, while a different one is refused with the error
        // code "-1".
        assertTrue(single(repository.checkIsCorrectSaleManPhone("13900000000")));
        try {
            single(repository.checkIsCorrectSaleManPhone("13911110000"));
            fail("a wrong salesman phone passed");
        } catch (NearNetWorkException expected) {
            assertEquals("不是业务员的手机号", expected.getMessage());
            assertEquals("-1", expected.getErrorCode());
        }
    }

    @Test
    public void regionsAndCitiesForACityId() {
        // Only a city id is passed, with null for the two arguments before it, and the provinces
        // narrow to the one holding that city.
        RegionInfoEntity regions = single(repository.getRegisterRegionInfoWithCity(null, null, "120"));
        assertEquals(1, regions.getProvinces().size());
        RegionInfoEntity.Region province = regions.getProvinces().get(0);
        assertEquals("东方省", province.getAreaname());

        // The province's area id then lists its cities, here just the one numbered "120".
        CityEntity cities = single(repository.getCities(province.getAreaid()));
        assertEquals(1, cities.getCities().size());
        assertEquals("120", cities.getCities().get(0).getCity_no());
        assertEquals("东港市", cities.getCities().get(0).getCity_name());
    }
}
