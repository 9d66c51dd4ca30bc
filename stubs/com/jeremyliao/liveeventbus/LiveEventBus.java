// Stand-in for LiveEventBus (its Android Support build is not served; the served live-event-bus-x
// takes androidx owners and observers): the bus's settings.
package com.jeremyliao.liveeventbus;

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
}
