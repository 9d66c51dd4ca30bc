package com.pelridor.xchat_core.count;

/** Events of a top-up (CoreManager.notifyClients): the pay SDK's raw result ("success", "cancel", ...). */
public interface IChargeClient {
    void chargeAction(String result);
}
