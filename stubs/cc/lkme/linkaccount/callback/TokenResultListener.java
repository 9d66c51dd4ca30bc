// Stand-in for LinkAccount (LinkedME one-tap carrier sign-in, not served by any registry).
package cc.lkme.linkaccount.callback;

public interface TokenResultListener {
    void onSuccess(int resultType, TokenResult tokenResult, String info);

    void onFailed(int resultType, String info);
}
