// Stand-in for the NetEase captcha SDK (not served by any registry): no captcha service is reached;
// validate and destroy have nothing to show or release.
package com.netease.nis.captcha;

public class Captcha {
    private static final Captcha INSTANCE = new Captcha();

    public static Captcha getInstance() {
        return INSTANCE;
    }

    public void validate() {
    }

    public void destroy() {
    }
}
