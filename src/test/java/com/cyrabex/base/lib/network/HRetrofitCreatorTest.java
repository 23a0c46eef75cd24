/*
 * Runs the Retrofit service factory against a local StandInBackend HTTP server. setUp registers
 * two routes, builds the shared OkHttp client, resets the creator's static state (error handler,
 * cookie jar, user agent) and binds EchoService to the server's URL. The echo route sends back the
 * User-Agent header and the session the server reads from the request, so assertions see exactly
 * what the client sent. The login route makes the server issue a session. The cookie jar and the
 * domain-check flag are static, so tearDown resets them to keep the tests independent.
 */
package com.cyrabex.base.lib.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.cyrabex.base.lib.exception.RequestException;
import com.cyrabex.essential.data.entity.wrapper.ResponseContainer;
import com.cyrabex.standin.StandInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import retrofit.http.GET;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HRetrofitCreatorTest {

    /**
     * Envelope whose payload is a string map. isSuccess is inherited from ResponseContainer, since
     * this class only adds the data field.
     */
    public static class EchoResult extends ResponseContainer {
        public Map<String, String> data;
    }

    public interface EchoService {
        @GET("/echo")
        EchoResult echo();

        @GET("/login-here")
        EchoResult login();

        /**
         * No route is registered for this path in setUp, so calling it produces the not-found
         * answer that the error test checks for "404".
         */
        @GET("/no-such-path")
        EchoResult missing();
    }

    private StandInBackend backend;
    private EchoService service;

    @Before
    public void setUp() throws Exception {
        backend = new StandInBackend();
        backend.route("/echo", request -> {
            Map<String, String> seen = new HashMap<>();
            // Whatever the client sent is sent back to it: "ua" carries the User-Agent header and
            // "session" the session the server recognised, or null if it recognised none.
            seen.put("ua", request.headers.get("user-agent"));
            seen.put("session", request.session());
            return StandInBackend.ok(seen);
        });
        backend.route("/login-here", request -> {
            Map<String, String> login = new HashMap<>();
            // backend.login returns the new session id and ties it to this phone number; the
            // server-cookie test later reads that link back through backend.sessions.
            login.put("session", backend.login(request, "13800000000"));
            return StandInBackend.ok(login);
        });
        backend.start();

        Context context = RuntimeEnvironment.getApplication();
        // The shared OkHttp client is built before HRetrofitCreator is initialised. The cookie
        // test fetches this same client from OkHttp3Creator to make a raw request.
        OkHttp3Creator.instance(context).create();
        HRetrofitCreator.init(context);
        // These creator settings are static and live across tests, so an error handler or cookies
        // left by an earlier test would change what these calls see.
        HRetrofitCreator.setErrorHandler(null);
        HRetrofitCreator.getCookie().clear();
        HRetrofitCreator.setUserAgent("Near-Merchant-Android;version_name:v6.9.2");
        service = new HRetrofitCreator(backend.url()).getService(EchoService.class);
    }

    @After
    public void tearDown() {
        // Restores the domain check that sessionCookieFromTheServerIsSentAfterwards turns off, so
        // later tests start with it on.
        OkHttpCookieJar.isCheckCookieDomain = true;
        HRetrofitCreator.getCookie().clear();
        backend.stop();
    }

    @Test
    public void serviceSendsTheUserAgentAndSessionCookie() {
        // A cookie added to the creator's jar should ride on the Retrofit call, and the echo route
        // reports it under "session".
        HRetrofitCreator.addCookie(new NearCookie("sessionid", "s-42"));
        EchoResult result = service.echo();
        assertTrue(result.isSuccess());
        assertEquals("Near-Merchant-Android;version_name:v6.9.2", result.data.get("ua"));
        assertEquals("s-42", result.data.get("session"));
    }

    @Test
    public void sessionCookieGoesOnlyToTheAppsServers() throws Exception {
        HRetrofitCreator.addCookie(new NearCookie("sessionid", "s-42"));
        // the same server under another host name, e.g. an image host, gets no cookie
        okhttp3.Request other = new okhttp3.Request.Builder()
                .url(backend.url().replace("127.0.0.1", "localhost") + "echo").build();
        String answer = OkHttp3Creator.instance(RuntimeEnvironment.getApplication()).getOkHttp3Client()
                .newCall(other).execute().body().string();
        assertFalse(answer.contains("s-42"));
        assertEquals("s-42", service.echo().data.get("session"));
    }

    @Test
    public void sessionCookieFromTheServerIsSentAfterwards() {
        // 127.0.0.1 is not the cookie domain the jar accepts unless the check is off
        service.login();
        assertEquals(null, service.echo().data.get("session"));
        OkHttpCookieJar.isCheckCookieDomain = false;
        service.login();
        // With the check off, the second login's cookie is kept. Its value must match what the
        // server then receives and must map back to the login phone number.
        String session = HRetrofitCreator.getCookie().get("sessionid").value();
        assertEquals(session, service.echo().data.get("session"));
        assertEquals("13800000000", backend.sessions.get(session));
    }

    @Test
    public void retrofitErrorBecomesRequestException() {
        // The creator turns a Retrofit failure into a RequestException whose message includes the
        // HTTP status.
        try {
            service.missing();
            fail();
        } catch (RequestException e) {
            assertTrue(e.getMessage().contains("404"));
        }
    }
}
