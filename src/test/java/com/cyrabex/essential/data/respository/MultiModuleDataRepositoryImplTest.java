/*
 * Runs MultiModuleDataRepositoryImpl's login, password check, logout and SMS-code calls against a
 * local StandInBackend that is started fresh for each test. setUp saves that backend's address in
 * both server URL settings, rebuilds the API URLs from them, resets the network layer with an
 * empty session and clears the user cache, so every test starts logged out. The helpers single and
 * error block on an Observable for up to 20 seconds and return either its one value or the
 * exception it throws. Tests that need a session take it from a login result and pass it back
 * through NetWorkUtil.initNetWork.
 */
package com.cyrabex.essential.data.respository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.cyrabex.base.lib.exception.NearNetWorkException;
import com.cyrabex.base.lib.manager.SpManager;
import com.cyrabex.base.lib.utils.SecurityUtil;
import com.cyrabex.essential.app.GlobalApplicationLike;
import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.essential.data.entity.RetrofitCreatorFactory;
import com.cyrabex.essential.data.entity.UserLoginEntity;
import com.cyrabex.essential.data.entity.wrapper.ResponseDataWrapper;
import com.cyrabex.essential.database.room.db.UserDatabase;
import com.cyrabex.essential.database.room.table.SimpleAccountInfo;
import com.cyrabex.essential.exception.LoginFailAlertException;
import com.cyrabex.essential.exception.PasswordErrorException;
import com.cyrabex.essential.network.NetWorkUtil;
import com.cyrabex.standin.EssentialRoutes;
import com.cyrabex.standin.StandInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.http.GET;
import rx.Observable;

/**
 * The shared data jobs against the stand-in backend, which the app reaches only through the saved
 * server settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiModuleDataRepositoryImplTest {

    /**
     * The merchant account used by every test here; the tests log it in with the password 123456.
     */
    private static final String MERCHANT = "13800000000";

    /**
     * Retrofit interface for the extra /test/echo route added in setUp, used to see which headers
     * the shared client really sends.
     */
    interface EchoService {
        @GET("/test/echo")
        ResponseDataWrapper<Map<String, String>> echo();
    }

    private Application app;
    private StandInBackend backend;
    private MultiModuleDataRepository repository;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new StandInBackend().start();
        // The echo route replies with the request's cookie and user-agent headers, so a test can
        // check what the client attached.
        backend.route("/test/echo", req -> {
            Map<String, String> seen = new HashMap<>();
            seen.put("cookie", req.headers.get("cookie"));
            seen.put("agent", req.headers.get("user-agent"));
            return StandInBackend.ok(seen);
        });
        SpManager sp = SpManager.getInstance(app);
        // initServerApiUrl is called only after both settings are saved, so the URLs it builds
        // point at this backend and not at an address stored earlier.
        sp.save("qtServerUrl", backend.url());
        sp.save("haojinServerUrl", backend.url());
        GlobalApplicationLike.initServerApiUrl(app);
        // An empty session means requests go out with no login until a test installs one.
        NetWorkUtil.initNetWork(app, "");
        // Clearing the cache keeps a login cached by an earlier test from leaking into this one.
        UserCache.getInstance(app).clear();
        repository = new MultiModuleDataRepositoryImpl(app);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * toBlocking().single() throws if the Observable completes with no item or with more than one,
     * and the timeout turns a hung request into an error rather than a stuck test.
     */
    private static <T> T single(Observable<T> observable) {
        return observable.timeout(20, java.util.concurrent.TimeUnit.SECONDS).toBlocking().single();
    }

    /**
     * Gives back whatever the blocking call throws; if a value arrives instead, the test fails.
     */
    private static Throwable error(Observable<?> observable) {
        try {
            single(observable);
        } catch (RuntimeException e) {
            return e;
        }
        fail("no error");
        // fail always throws, so this return is never reached.
        return null;
    }

    @Test
    public void loginIsCachedAndTheAccountSaved() {
        UserLoginEntity user = single(repository.login(MERCHANT, "123456"));
        UserCache userCache = UserCache.getInstance(app);
        // Caches the user as the app does after login; the checks below read the fields taken from
        // the backend's login reply.
        userCache.cacheUser(user);

        assertTrue(userCache.hasLogin());
        assertEquals("街角小店", userCache.getShopName());
        assertEquals("10001", userCache.getUserId());
        assertEquals(user.getSessionid(), userCache.getSessionId());
        assertEquals("bigmerchant", userCache.getMerchantRole());

        // logging in again replaces the saved row of the same account
        single(repository.login(MERCHANT, "123456"));
        // queryByOpidEmpty returns rows with no operator id, which are the merchant rows. After
        // two logins it holds one row, and its stored password decodes through
        // SecurityUtil.decryptBase64 back to the password that was typed.
        List<SimpleAccountInfo> merchants = UserDatabase.getInstance(app).userDao().queryByOpidEmpty();
        assertEquals(1, merchants.size());
        assertEquals(MERCHANT, merchants.get(0).getUserName());
        assertEquals("123456", SecurityUtil.decryptBase64(merchants.get(0).getPassWord()));
    }

    @Test
    public void operatorLoginWithoutSavingKeepsNoPassword() {
        // Operator login takes the merchant, the operator id, the password and a flag; with the
        // flag false, the saved operator row keeps an empty password.
        UserLoginEntity user = single(repository.login(MERCHANT, "0001", "654321", false));
        assertEquals("0001", user.getOpinfo().opuid);

        List<SimpleAccountInfo> operators = UserDatabase.getInstance(app).userDao().queryByOpidNotEmpty();
        assertEquals(1, operators.size());
        assertEquals("0001", operators.get(0).getOperatorId());
        assertEquals("", operators.get(0).getPassWord());
    }

    @Test
    public void wrongPasswordsFailAndFinallyLockTheAccount() {
        // Five wrong passwords each fail with PasswordErrorException. A sixth try then fails with
        // LoginFailAlertException even though the password is right, and no merchant row is saved.
        for (int i = 0; i < 5; i++) {
            assertTrue(error(repository.login(MERCHANT, "000000")) instanceof PasswordErrorException);
        }
        assertTrue(error(repository.login(MERCHANT, "123456")) instanceof LoginFailAlertException);
        assertTrue(UserDatabase.getInstance(app).userDao().queryByOpidEmpty().isEmpty());
    }

    @Test
    public void requestsCarryTheSessionCookieAndUserAgent() {
        UserLoginEntity user = single(repository.login(MERCHANT, "123456"));
        // The session has to be installed before the echo call, or the cookie check below finds no
        // sessionid.
        NetWorkUtil.initNetWork(app, user.getSessionid());

        ResponseDataWrapper<Map<String, String>> seen =
                RetrofitCreatorFactory.createOCyrabexInstance().getService(EchoService.class).echo();
        assertTrue(seen.isSuccess());
        // The header value is used as the assertion message, so a failure shows what was really
        // sent.
        assertTrue(seen.data.get("cookie"), seen.data.get("cookie").contains("sessionid=" + user.getSessionid()));
        assertTrue(seen.data.get("agent"), seen.data.get("agent").startsWith("Near-Merchant-Android;version_name:v"));

        // the session now works for the calls that need one, until logout
        assertTrue(single(repository.validatePassword("123456", "login")));
        assertFalse(single(repository.validatePassword("111111", "login")));
        assertTrue(single(repository.logout()));
        // After logout the backend no longer accepts the session, so the same check fails with a
        // no-login error.
        Throwable afterLogout = error(repository.validatePassword("123456", "login"));
        assertTrue(afterLogout instanceof NearNetWorkException);
        assertTrue(((NearNetWorkException) afterLogout).isNoLoginError());
    }

    @Test
    public void onlyTheIssuedSmsCodePassesAndOnlyOnce() {
        assertTrue(single(repository.sendSmsCode(MERCHANT, "signup", "")));
        // EssentialRoutes keeps each issued code under the key phone/purpose, here the merchant
        // followed by /signup.
        String code = EssentialRoutes.of(backend).smsCodes.get(MERCHANT + "/signup");
        assertNotNull(code);

        // Picks a code that surely differs from the issued one: 111111 if the issued code is
        // 000000, otherwise 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";
        assertTrue(error(repository.checkSmsCode(MERCHANT, wrong, "signup")) instanceof NearNetWorkException);
        assertTrue(single(repository.checkSmsCode(MERCHANT, code, "signup")));
        // Checking the accepted code a second time fails, so a code passes only once.
        assertTrue(error(repository.checkSmsCode(MERCHANT, code, "signup")) instanceof NearNetWorkException);
    }
}
