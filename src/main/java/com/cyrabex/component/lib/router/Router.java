/*
 * Process-wide registry that connects components. It maps service interfaces to implementations
 * and keeps component lifecycles keyed by class name. getService looks a service up by the
 * interface's class name. When nothing is registered but a not-found invoker is set, it returns a
 * dynamic proxy that routes every call to that invoker; otherwise it throws
 * NotFoundServiceException. register calls onCreate on a component once, and unregister calls
 * onStop before dropping it.
 */
package com.cyrabex.component.lib.router;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cyrabex.component.lib.applicationlike.ApplicationLikeFactory;
import com.cyrabex.component.lib.applicationlike.IApplicationLike;
import com.cyrabex.component.lib.exception.NotFoundServiceException;
import com.cyrabex.component.lib.service.DefaultServiceProxy;
import com.cyrabex.component.lib.service.IComponentService;
import com.cyrabex.component.lib.service.ServiceNotFoundInvoker;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class Router {

    /**
     * volatile so that the double-checked lazy initialisation in getInstance publishes a fully
     * built Router.
     */
    private static volatile Router instance;

    private final Map<String, IApplicationLike> applicationLikes = new HashMap<>();
    /**
     * Keyed by the service interface's name, so each interface holds one implementation and a
     * later addService replaces the earlier one.
     */
    private final HashMap<String, IComponentService> services = new HashMap<>();
    private ServiceNotFoundInvoker notFoundInvoker;

    private Router() {
    }

    public static Router getInstance() {
        if(instance == null) {
            synchronized(Router.class) {
                if(instance == null) {
                    instance = new Router();
                }
            }
        }
        return instance;
    }

    public void initServiceNotFoundInvoker(ServiceNotFoundInvoker notFoundInvoker) {
        this.notFoundInvoker = notFoundInvoker;
    }

    public synchronized <T extends IComponentService, I extends T> void addService(Class<T> clazz, I imp) {
        if (clazz == null || imp == null) {
            return;
        }
        services.put(clazz.getName(), imp);
    }

    public synchronized <T extends IComponentService> T getService(Class<T> clazz) {
        if (clazz == null) {
            return null;
        }
        IComponentService service = services.get(clazz.getName());
        // The proxy is built anew on each miss and is never stored in services, so a later
        // addService still takes precedence.
        if(service == null && notFoundInvoker != null) {
            service = createServiceProxy(clazz);
        }
        if(service == null) {
            throw new NotFoundServiceException("not found service " + clazz.getName() + " \uff0cplease register service or init service not found invoker");
        }
        return (T)service;
    }

    private <T>T createServiceProxy(Class<T> clazz) {
        // Uses the interface's own class loader, and the proxy implements only that interface.
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class[] {clazz}, new DefaultServiceProxy(notFoundInvoker));
    }

    public synchronized void removeService(Class clazz) {
        if (clazz != null) {
            services.remove(clazz.getName());
        }
    }

    /**
     * register application like
     */
    public synchronized void register(IApplicationLike app) {
        if (app == null) {
            return;
        }
        // Both overloads key by the class name, so unregister takes that name. This one calls
        // onCreate before storing; the factory overload stores before onCreate.
        String key = app.getClass().getName();
        // A second component of the same class is ignored and gets no onCreate call.
        if(!applicationLikes.containsKey(key)) {
            app.onCreate();
            applicationLikes.put(key, app);
        }
    }

    public synchronized void register(@Nullable ApplicationLikeFactory factory) {
        if (factory != null) {
            // The factory runs even when its component's class is already registered; in that case
            // the new instance is dropped without onCreate.
            IApplicationLike application = factory.create();
            if (application != null && !applicationLikes.containsKey(application.getClass().getName())) {
                applicationLikes.put(application.getClass().getName(), application);
                application.onCreate();
            }
        }
    }

    /**
     * unregister application like
     */
    public synchronized void unregister(@Nullable String keyUnregister) {
        // Empty or unknown keys are ignored; a known key gets onStop before it is removed.
        if (TextUtils.isEmpty(keyUnregister)) {
            return;
        }
        if (applicationLikes.containsKey(keyUnregister)) {
            IApplicationLike applicationLike = applicationLikes.get(keyUnregister);
            applicationLike.onStop();
            applicationLikes.remove(keyUnregister);
        }
    }
}
