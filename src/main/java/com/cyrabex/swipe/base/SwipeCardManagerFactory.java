/*
 * Creates ISwipeCardManager instances by reflection. Each channel maps to an implementation class
 * name, and that class's public no-argument constructor is looked up once per channel and cached.
 * The cached constructor is then invoked on every create call, so each call returns a new
 * instance. Creation runs under the class lock. A caught reflective failure, or an instance that
 * does not implement the interface, ends in a RuntimeException.
 */
package com.cyrabex.swipe.base;

import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SwipeCardManagerFactory {

    /**
     * Constructors are cached per channel for the life of the process. Map access is synchronized
     * as well as guarded by create's class lock.
     */
    private static volatile  Map<SwipeCardChannel, Constructor> constructorCache = Collections.synchronizedMap(new HashMap<SwipeCardChannel, Constructor>());

    /**
     * Defaults to the cyrabex channel.
     */
    public static ISwipeCardManager create() {
        return create(SwipeCardChannel.SWIPE_CARD_CHANNEL_CYRABEX);
    }

    public static ISwipeCardManager create(SwipeCardChannel channel) {
        // Holding the class lock across lookup and instantiation means two threads never look up
        // the same constructor at the same time.
        synchronized (SwipeCardManagerFactory.class) {

            try {
                Constructor constructor = loadConstructor(channel);

                Object instance = constructor.newInstance();
                // A loaded class that does not implement the interface falls through to the
                // RuntimeException below.
                if (instance instanceof ISwipeCardManager) {
                    return (ISwipeCardManager) instance;
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            // Reached after any caught reflective error, including an exception thrown by the
            // implementation's constructor. The cause is only printed and is not attached. An
            // IllegalArgumentException from loadConstructor is not caught and passes straight to
            // the caller.
            throw new RuntimeException("create swipe card manager fail");
        }
    }

    /**
     * Any channel without its own case falls back to the cyrabex implementation.
     */
    private static String channelClassName(SwipeCardChannel channel) {


        String implClassName = "com.cyrabex.swipe.impl.SwipeCardManagerImp";
        switch (channel) {
            case SWIPE_CARD_CHANNEL_CYRABEX:
                implClassName = "com.cyrabex.swipe.impl.SwipeCardManagerImp";
                break;
            case SWIPE_CARD_CHANNEL_HUIFU:
                implClassName = "com.cyrabex.swipe.impl.SwipeCardManagerHFImpl";
                break;
            default:
                implClassName = "com.cyrabex.swipe.impl.SwipeCardManagerImp";
                break;
        }

        return implClassName;
    }

    private static Constructor loadConstructor(SwipeCardChannel channel) throws ClassNotFoundException, NoSuchMethodException {
        // A null channel misses the cache, then throws a NullPointerException at the switch in
        // channelClassName.
        Constructor constructor = constructorCache.get(channel);

        if (constructor == null) {
            String className = channelClassName(channel);

            if (TextUtils.isEmpty(className))
                throw new IllegalArgumentException("unknown swipe channel : " + channel);

            // The implementation needs a public no-argument constructor; otherwise
            // NoSuchMethodException leads to the RuntimeException in create.
            constructor = Class.forName(className).getConstructor();

            // Only a successful lookup is cached, so a class that failed to load is looked up
            // again on the next call.
            constructorCache.put(channel, constructor);
        }

        return constructor;
    }


}
