/*
 * Tests how NetMsgHandler screens a response envelope inside an RxJava stream. The run helper
 * builds an Observable that first passes the subscriber and envelope to handleError, then emits
 * "data" and completes, and a TestSubscriber records what arrived. A success code lets the value
 * and completion through. A failing code, or a null envelope, must end the stream with exactly one
 * NearNetWorkException, after which Rx drops the later onNext and onCompleted calls.
 */
package com.cyrabex.base.lib.network.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyrabex.base.lib.exception.NearNetWorkException;
import com.cyrabex.essential.data.entity.wrapper.ResponseContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import rx.Observable;
import rx.observers.TestSubscriber;

/**
 * The repositories' pattern: call, handleError on the envelope, then onNext(data) and onCompleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetMsgHandlerTest {

    private TestSubscriber<String> run(ResponseContainer envelope) {
        Context context = RuntimeEnvironment.getApplication();
        NetMsgHandler handler = NetMsgHandler.getHandler(context);
        TestSubscriber<String> subscriber = new TestSubscriber<>();
        // The order matters: handleError runs before any value is emitted, so an error it raises
        // is the first event and suppresses the rest.
        Observable.create((Observable.OnSubscribe<String>) s -> {
            handler.handleError(s, envelope);
            s.onNext("data");
            s.onCompleted();
        }).subscribe(subscriber);
        return subscriber;
    }

    /**
     * Sets the three envelope fields the handler reads: code (respcd), server message (respmsg)
     * and error text (resperr).
     */
    private static ResponseContainer envelope(String code, String msg, String err) {
        ResponseContainer c = new ResponseContainer();
        c.respcd = code;
        c.respmsg = msg;
        c.resperr = err;
        return c;
    }

    @Test
    public void successfulEnvelopeLetsTheDataThrough() {
        // "0000" is the success code here, so handleError raises nothing and both "data" and
        // completion arrive.
        TestSubscriber<String> s = run(envelope("0000", "", ""));
        s.assertValue("data");
        s.assertCompleted();
        s.assertNoErrors();
    }

    @Test
    public void failedEnvelopeEndsTheStreamWithTheServerMessage() {
        // With a failing code and a message present, the message wins over the error text and the
        // code is kept on the exception.
        TestSubscriber<String> s = run(envelope("1105", "余额不足", "balance"));
        s.assertNoValues();
        s.assertNotCompleted();
        List<Throwable> errors = s.getOnErrorEvents();
        assertEquals(1, errors.size());
        NearNetWorkException e = (NearNetWorkException) errors.get(0);
        assertEquals("余额不足", e.getMessage());
        assertEquals("1105", e.getErrorCode());
        assertFalse(e.isNoLoginError());

        // no message: the error text, then the generic text
        assertEquals("balance", run(envelope("1105", "", "balance")).getOnErrorEvents().get(0).getMessage());
        // With both message and error text null, the message falls back to the app's
        // data_error_please_retry string.
        assertEquals(RuntimeEnvironment.getApplication().getString(com.cyrabex.base.lib.R.string.data_error_please_retry),
                run(envelope("1105", null, null)).getOnErrorEvents().get(0).getMessage());
        // A null envelope still yields exactly one error rather than a crash or a pass-through.
        assertEquals(1, run(null).getOnErrorEvents().size());
    }

    @Test
    public void notLoggedInEnvelopeIsMarked() {
        // Both codes must be flagged as not-logged-in while keeping their own error code.
        for (String code : new String[]{"2002", "2100"}) {
            TestSubscriber<String> s = run(envelope(code, "not logged in", ""));
            s.assertNoValues();
            NearNetWorkException e = (NearNetWorkException) s.getOnErrorEvents().get(0);
            assertTrue(e.isNoLoginError());
            assertEquals(code, e.getErrorCode());
        }
    }
}
