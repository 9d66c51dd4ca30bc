// Stand-in for LinkAccount (LinkedME one-tap carrier sign-in, not served by any registry). It
// reaches no carrier gateway and signs nobody in: preLogin (result type 0) and getLoginToken
// (result type 1) always answer onFailed, with resultCode 10015 when the device has no ready SIM
// and -1 (a plain failure) otherwise.
package cc.lkme.linkaccount;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cc.lkme.linkaccount.callback.TokenResultListener;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkAccount {
    private static LinkAccount instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TokenResultListener listener;
    private boolean debug;
    private AuthUIConfig authUIConfig;
    private boolean defaultAuthActivity;

    private LinkAccount(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LinkAccount getInstance(Context context, String key) {
        if (instance == null) {
            instance = new LinkAccount(context);
        }
        return instance;
    }

    /** Null until getInstance(Context, String) has run. */
    public static LinkAccount getInstance() {
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setTokenResultListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        authUIConfig = config;
    }

    public void useDefaultAuthActivity(boolean use) {
        defaultAuthActivity = use;
    }

    public void preLogin(int timeoutMs) {
        fail(0);
    }

    public void getLoginToken(int timeoutMs) {
        fail(1);
    }

    public void quitAuthActivity() {
        // The auth page is never opened.
    }

    private void fail(int resultType) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean simReady = telephony != null && telephony.getSimState() == TelephonyManager.SIM_STATE_READY;
        String info;
        try {
            info = new JSONObject().put("resultCode", simReady ? "-1" : "10015").toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // Answers later on the main thread, as the carrier round trip would.
        handler.post(() -> {
            if (listener != null) {
                listener.onFailed(resultType, info);
            }
        });
    }
}
