/*
 * Serializable event type with one callback that takes an account id.
 */
package com.talvevex.myyw.im.actions;

import java.io.Serializable;

public class GiftActionEvent implements Serializable {

    public void onGiftActionEvent(long accountId) {
    }
}
