// Stand-in for the NetEase IM SDK (not served by any registry): an IM user's gender.
package com.netease.nimlib.sdk.uinfo.constant;

public enum GenderEnum {
    UNKNOWN(0), MALE(1), FEMALE(2);

    private final int value;

    GenderEnum(int value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }

    public static GenderEnum typeOfValue(Integer value) {
        for (GenderEnum gender : values()) {
            if (gender.value == (value == null ? 0 : value)) {
                return gender;
            }
        }
        return UNKNOWN;
    }
}
