/*
 * Tests the Router singleton's two registries. The first holds application-like components:
 * onCreate is called on register and onStop on unregister by class name. The second holds
 * component services, looked up by interface, with an optional InvocationHandler answering for
 * interfaces that have no service. Router state is shared across tests, so the service test clears
 * the invoker and removes its service at the end.
 */
package com.cyrabex.component.lib.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.cyrabex.component.lib.applicationlike.IApplicationLike;
import com.cyrabex.component.lib.exception.NotFoundServiceException;
import com.cyrabex.component.lib.service.IComponentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RouterTest {

    /**
     * Counts lifecycle calls so the test can check how often the router drives each one.
     */
    static class CountingLike implements IApplicationLike {
        int created;
        int stopped;
        @Override public void onCreate() { created++; }
        @Override public void onStop() { stopped++; }
    }

    public interface GreetService extends IComponentService {
        String greet(String name);
    }

    public interface AbsentService extends IComponentService {
        String absent();
    }

    @Test
    public void registersOnceAndUnregistersByName() {
        Router router = Router.getInstance();
        CountingLike like = new CountingLike();
        // The first instance registered for a class is the one kept. Later registers of that
        // class, by a new or the same instance, don't call its onCreate again, and unregistering
        // by class name stops this first instance.
        router.register(like);
        router.register(new CountingLike());
        router.register(like);
        assertEquals(1, like.created);
        router.unregister(CountingLike.class.getName());
        assertEquals(1, like.stopped);
    }

    @Test
    public void findsServiceByInterfaceThenFallsBackToInvoker() {
        Router router = Router.getInstance();
        // A lambda works as GreetService because its only abstract method is greet.
        GreetService service = name -> "hi " + name;
        router.addService(GreetService.class, service);
        assertSame(service, router.getService(GreetService.class));
        // With no invoker set, asking for an interface that has no service throws
        // NotFoundServiceException.
        router.initServiceNotFoundInvoker(null);
        try {
            router.getService(AbsentService.class);
            fail("no service and no invoker");
        } catch (NotFoundServiceException expected) {
        }
        // Once an invoker is set, the router returns a proxy whose calls go to it. Calling
        // absent() yields "proxied absent", built from the method name.
        router.initServiceNotFoundInvoker((proxy, method, args) -> "proxied " + method.getName());
        assertEquals("proxied absent", router.getService(AbsentService.class).absent());
        // Clears the invoker and service so later uses of the shared Router see neither.
        router.initServiceNotFoundInvoker(null);
        router.removeService(GreetService.class);
    }
}
