// Stand-in for LiveEventBus (its Android Support build is not served; the served live-event-bus-x
// takes androidx owners and observers): the bus's settings.
package com.jeremyliao.liveeventbus;

/**
 * Keeps one channel per key in a static map, whatever type is asked for. observe holds an observer
 * until its owner reports ON_DESTROY. post hands the value, on the main thread, to each observer
 * registered at that time, so nothing is kept for observers that come later. The Config flags are
 * stored but never read.
 */
public class LiveEventBus {
    private static final Config CONFIG = new Config();

    public static Config config() {
        return CONFIG;
    }

    public static class Config {
        private boolean lifecycleObserverAlwaysActive = true;
        private boolean autoClear;

        public Config lifecycleObserverAlwaysActive(boolean active) {
            lifecycleObserverAlwaysActive = active;
            return this;
        }

        public Config autoClear(boolean clear) {
            autoClear = clear;
            return this;
        }
    }

    private static final java.util.Map<String, Observable<?>> BUSES = new java.util.HashMap<>();

    /** The channel named key: what is posted on it reaches its observers on the main thread. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> Observable<T> get(String key, Class<T> type) {
        Observable<?> bus = BUSES.get(key);
        if (bus == null) {
            bus = new Observable<T>();
            BUSES.put(key, bus);
        }
        return (Observable<T>) bus;
    }

    public static Observable<Object> get(String key) {
        return get(key, Object.class);
    }

    public static class Observable<T> {
        private final java.util.List<android.arch.lifecycle.Observer<T>> observers = new java.util.concurrent.CopyOnWriteArrayList<>();
        private final android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());

        /** Observes until the owner is destroyed. */
        public void observe(android.arch.lifecycle.LifecycleOwner owner, final android.arch.lifecycle.Observer<T> observer) {
            observers.add(observer);
            owner.getLifecycle().addObserver(new android.arch.lifecycle.GenericLifecycleObserver() {
                @Override
                public void onStateChanged(android.arch.lifecycle.LifecycleOwner source, android.arch.lifecycle.Lifecycle.Event event) {
                    if (event == android.arch.lifecycle.Lifecycle.Event.ON_DESTROY) {
                        observers.remove(observer);
                    }
                }
            });
        }

        public void post(final T value) {
            main.post(() -> {
                for (android.arch.lifecycle.Observer<T> observer : observers) {
                    observer.onChanged(value);
                }
            });
        }
    }
}
