// Stand-in for LinkAccount (LinkedME one-tap carrier sign-in, not served by any registry): a token
// result. The stand-in never produces one, since it signs nobody in.
package cc.lkme.linkaccount.callback;

public class TokenResult {
    private String accessToken;
    private String gwAuth;
    private String operatorType;

    public String getAccessToken() {
        return accessToken;
    }

    public String getGwAuth() {
        return gwAuth;
    }

    public String getOperatorType() {
        return operatorType;
    }
}
