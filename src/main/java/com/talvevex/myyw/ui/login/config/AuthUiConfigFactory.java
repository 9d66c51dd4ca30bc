package com.talvevex.myyw.ui.login.config;

import android.app.Activity;

import cc.lkme.linkaccount.AuthUIConfig;

/**
 * The look of the carrier's one-tap auth page for this app.
 */
public class AuthUiConfigFactory {
    public static AuthUIConfig getUiConfig(Activity activity) {
        return new AuthUIConfig();
    }
}
