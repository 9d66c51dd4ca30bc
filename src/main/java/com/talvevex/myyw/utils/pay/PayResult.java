/*
 * Copies three known keys ("resultStatus", "result" and "memo") from a raw payment result map into
 * fields. A null map, or a missing key, leaves the matching field null, and keys with any other
 * name are ignored.
 */
package com.talvevex.myyw.utils.pay;

import android.text.TextUtils;

import java.util.Map;

public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        // Each key is compared with TextUtils.equals, and a key that appears once sets its field
        // once.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    @Override
    public String toString() {
        // For example, status "9000" with the other fields unset prints
        // "resultStatus={9000};memo={null};result={null}".
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
