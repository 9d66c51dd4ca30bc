// Stand-in for JPush's tag/alias result.
package cn.jpush.android.api;

/**
 * Holds only a sequence, an alias and an error code, whereas JPush's class also carries tags and a
 * mobile number.
 */
public class JPushMessage {
    private final int sequence;
    private final String alias;
    private final int errorCode;

    public JPushMessage(int sequence, String alias, int errorCode) {
        this.sequence = sequence;
        this.alias = alias;
        this.errorCode = errorCode;
    }

    public int getSequence() {
        return sequence;
    }

    public String getAlias() {
        return alias;
    }

    /** 0: the operation succeeded. */
    public int getErrorCode() {
        return errorCode;
    }
}
