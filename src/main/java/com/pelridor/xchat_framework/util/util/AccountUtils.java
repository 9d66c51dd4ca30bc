package com.pelridor.xchat_framework.util.util;

import android.net.Uri;
import android.text.TextUtils;


/**
 * Accounts are user ids written as text; these read them back as numbers (0 when there is none).
 */
public class AccountUtils {
    public static long toLong(String account) {
        return parseLong(account);
    }

    public static long parseLong(String account) {
        if (TextUtils.isEmpty(account)) {
            return 0L;
        }
        try {
            return Long.parseLong(account.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * The uid in an account, or in a link that carries it as its "uid" parameter or as its
     * last path segment.
     */
    public static long parseUid(String accountOrLink) {
        if (TextUtils.isEmpty(accountOrLink)) {
            return 0L;
        }
        long uid = parseLong(accountOrLink);
        if (uid != 0L || !accountOrLink.contains("/") && !accountOrLink.contains("=")) {
            return uid;
        }
        Uri uri = Uri.parse(accountOrLink);
        String param = uri.getQueryParameter("uid");
        if (param != null) {
            return parseLong(param);
        }
        return parseLong(uri.getLastPathSegment());
    }

    /** The uid an account stands for, as the profile dialogs take it. */
    public static long getAccountInfo(String account) {
        return parseLong(account);
    }
}
