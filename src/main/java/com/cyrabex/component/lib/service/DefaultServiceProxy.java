/*
 * Invocation handler for Router's fallback proxies: every method called on the proxy, including
 * toString, equals and hashCode, goes to the not-found invoker, and its return value becomes the
 * call's result.
 */
package com.cyrabex.component.lib.service;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class DefaultServiceProxy implements InvocationHandler {

    private ServiceNotFoundInvoker invoker;

    public DefaultServiceProxy(ServiceNotFoundInvoker invoker) {
        this.invoker = invoker;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        return invoker.callBack(proxy, method, args);
    }
}
