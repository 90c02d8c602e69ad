// Stand-in for the framework's proxy builder: a java.lang.reflect.Proxy over the target's interfaces,
// whose calls run directly, or asynchronously (on the Swing event thread when the flag is set).
package com.nokia.em.poseidon.util.concurrency;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class ProxyBuilder {
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "proxy-async");
        t.setDaemon(true);
        return t;
    });

    private final Object target;
    private Class<?>[] interfaces;
    private Class<?>[] async;
    private boolean onEventThread;

    public ProxyBuilder(Object target) {
        this.target = target;
    }

    /** The interfaces the proxy offers; an empty array means all of the target's. */
    public void enableInterfaces(Class<?>[] types) {
        interfaces = types;
    }

    /** The interfaces whose calls run asynchronously; an empty array means all. */
    public void setAsync(Class<?>[] types) {
        async = types;
    }

    /** When set, asynchronous calls run on the Swing event thread. */
    public void setFlag(boolean flag) {
        onEventThread = flag;
    }

    public Object create() {
        Class<?>[] types = interfaces != null && interfaces.length > 0 ? interfaces : allInterfaces(target.getClass());
        return Proxy.newProxyInstance(target.getClass().getClassLoader(), types, new Handler());
    }

    private static Class<?>[] allInterfaces(Class<?> type) {
        Set<Class<?>> all = new LinkedHashSet<Class<?>>();
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            all.addAll(Arrays.asList(c.getInterfaces()));
        }
        return all.toArray(new Class<?>[0]);
    }

    private boolean isAsync(Method method) {
        if (async == null || method.getReturnType() != void.class) {
            return false;
        }
        if (async.length == 0) {
            return true;
        }
        for (Class<?> c : async) {
            if (c.isAssignableFrom(method.getDeclaringClass())) {
                return true;
            }
        }
        return false;
    }

    private final class Handler implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(target, args);
            }
            if (!isAsync(method)) {
                try {
                    return method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
            Runnable call = () -> {
                try {
                    method.invoke(target, args);
                } catch (Exception e) {
                    Logger.getLogger(ProxyBuilder.class).error(method.getName(), e);
                }
            };
            if (onEventThread) {
                SwingUtilities.invokeLater(call);
            } else {
                BACKGROUND.execute(call);
            }
            return null;
        }
    }
}
