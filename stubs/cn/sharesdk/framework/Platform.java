// Stand-in for ShareSDK (not served by any registry): a platform. No client is installed here, so it signs nobody in and shares nothing; its listener hears an error.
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

    public String getName() {
        return name;
    }

    /** Shares nothing: no platform client is installed here, so the listener hears an error. */
    public void share(ShareParams params) {
        if (listener != null) {
            listener.onError(this, 9, new IllegalStateException(name + " client not installed"));
        }
    }

    /** What a share carries. */
    public static class ShareParams {
        private String title;
        private String text;

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}
