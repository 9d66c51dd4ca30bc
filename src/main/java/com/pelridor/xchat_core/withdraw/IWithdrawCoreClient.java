package com.pelridor.xchat_core.withdraw;

/** Withdraw events (CoreManager.notifyClients). */
public interface IWithdrawCoreClient {
    /** A bank card was bound to the signed-in user. */
    void onBoundBankCardSuccess();
}
