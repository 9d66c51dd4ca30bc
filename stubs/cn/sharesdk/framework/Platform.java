// TEMP in h2 only: signs nobody in; showUser reports an error.
package cn.sharesdk.framework;

public class Platform {
    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void showUser(String account) {
        if (listener != null) {
            listener.onError(this, 8, new IllegalStateException(name + " client not installed"));
        }
    }

    public PlatformDb getDb() {
        return new PlatformDb();
    }

    public boolean isClientValid() {
        return false;
    }
}
