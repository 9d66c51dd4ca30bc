// Stand-in for MobSDK (not served by any registry): the privacy-consent report reaches no server;
// the callback completes at once.
package com.mob;

public class MobSDK {
    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        if (callback != null) {
            callback.onComplete(null);
        }
    }
}
