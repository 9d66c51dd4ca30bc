/*
 * A registry of cores and an event bus. registerCore maps an interface to a class, and getCore
 * creates one instance of that class on first use and caches it. Clients added with addClient
 * receive events from notifyClients, which looks through each client's methods by reflection and
 * invokes those marked @CoreEvent for the named client interface. Core lookup is synchronized, and
 * the client list is copy-on-write, so clients may be added or removed while a notification runs.
 */
package com.pelridor.xchat_framework.coremanager;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds one instance of each core (created on first use from the class registered for its
 * interface) and the clients whose @CoreEvent methods receive the events that cores send.
 */
public class CoreManager {
    private static final Map<Class<?>, Class<?>> CORE_CLASSES = new HashMap<>();
    /**
     * Created cores are never removed, so every getCore call for one interface returns the same
     * object.
     */
    private static final Map<Class<?>, Object> CORES = new HashMap<>();
    private static final List<Object> CLIENTS = new CopyOnWriteArrayList<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static String logDir;

    public static void init(String dir) {
        logDir = dir;
    }

    public static String getLogDir() {
        return logDir;
    }

    public static synchronized void registerCore(Class<?> coreInterface, Class<?> coreClass) {
        CORE_CLASSES.put(coreInterface, coreClass);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getCore(Class<T> coreInterface) {
        Object core = CORES.get(coreInterface);
        // An interface that was never registered yields null rather than an exception.
        if (core == null && CORE_CLASSES.containsKey(coreInterface)) {
            try {
                // Needs an accessible no-argument constructor; otherwise the reflection error is
                // rethrown as IllegalStateException naming the interface.
                core = CORE_CLASSES.get(coreInterface).newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException("cannot create core for " + coreInterface.getName(), e);
            }
            CORES.put(coreInterface, core);
        }
        return (T) core;
    }

    public static <T> T getManager(Class<T> coreInterface) {
        return getCore(coreInterface);
    }

    public static void addClient(Object client) {
        // A client that is already present is not added again; contains compares with equals.
        if (client != null && !CLIENTS.contains(client)) {
            CLIENTS.add(client);
        }
    }

    public static void removeClient(Object client) {
        CLIENTS.remove(client);
    }

    public static void addListener(Object listener) {
        addClient(listener);
    }

    public static void removeListener(Object listener) {
        removeClient(listener);
    }

    /**
     * Calls, on the main thread, every registered client method that is marked @CoreEvent for
     * clientClass, has the given name and takes as many parameters as args.
     */
    public static void notifyClients(final Class<?> clientClass, final String methodName, final Object... args) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Off the main thread the call is reposted, so delivery is asynchronous and this
            // caller returns before any client runs.
            MAIN.post(() -> notifyClients(clientClass, methodName, args));
            return;
        }
        for (Object client : CLIENTS) {
            // The methods are collected again for every client on every event; nothing is cached.
            for (Method method : methodsOf(client.getClass())) {
                CoreEvent event = method.getAnnotation(CoreEvent.class);
                // Only the name and the parameter count are matched, not the types. For example,
                // notifyClients(IWithdrawCoreClient.class, "onBoundBankCardSuccess") with no args
                // reaches a zero-parameter method of that name marked
                // @CoreEvent(IWithdrawCoreClient.class).
                if (event == null || !method.getName().equals(methodName)
                        || method.getParameterTypes().length != args.length
                        || !(event.value() == clientClass || event.coreClientClass() == clientClass)) {
                    continue;
                }
                try {
                    method.setAccessible(true);
                    method.invoke(client, args);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    // An exception thrown by a client stops delivery to the remaining clients;
                    // runtime exceptions pass through unchanged and checked ones are wrapped.
                    throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
                }
            }
        }
    }

    private static List<Method> methodsOf(Class<?> type) {
        // An overriding method hides the one it overrides, so each event reaches a client once.
        Map<String, Method> methods = new HashMap<>();
        // Walks from the subclass upward, so the first method stored for a key is the most derived
        // one; private and inherited methods are included.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                // The key joins the name and the parameter types, such as "onX[class
                // java.lang.String]", so overloads stay distinct.
                String key = method.getName() + Arrays.toString(method.getParameterTypes());
                if (!methods.containsKey(key)) {
                    methods.put(key, method);
                }
            }
        }
        return new ArrayList<>(methods.values());
    }
}
