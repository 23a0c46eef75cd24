/*
 * Fallback that answers calls made on a proxy for a service nobody registered.
 */
package com.cyrabex.component.lib.service;

import java.lang.reflect.Method;

public interface ServiceNotFoundInvoker {

    Object callBack(Object proxy, Method method, Object[] args);
}
