/*
 * Drives the coin transfer screen under Robolectric and reads both users' wallet balances over the
 * test server's HTTP API before and after. The test logs in as the owner and opens GiroActivity
 * for the other user's uid. confirm types an amount and presses confirm, and enterPassword fills
 * the second-password dialog once it appears. The refused attempts are an amount above the
 * balance, an oversized amount, an empty password and a wrong password, and they must leave the
 * sender's balance unchanged. Only the final attempt with the right password moves five coins.
 */
package com.talvevex.myyw.ui.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.talvevex.myyw.R;
import com.talvevex.myyw.room.RoomTestSupport;
import com.talvevex.myyw.ui.other.grio.GiroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Transferring coins to another user: the balance check, then the second password, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GiroTest {

    /**
     * Queries the wallet info with this user's own session and takes goldNum as a double, so
     * fractional balances survive.
     */
    private static double gold(RoomTestSupport.OtherUser user) throws Exception {
        JsonObject wallet = user.get("/wallet/info", "");
        return wallet.get("goldNum").getAsDouble();
    }

    private static void confirm(GiroActivity activity, String amount) throws Exception {
        ((EditText) activity.findViewById(R.id.et_giro_input_value)).setText(amount);
        activity.findViewById(R.id.tv_confirm).performClick();
        // The click's checks and server call finish asynchronously, so a short pause lets them run
        // before the caller starts polling for a toast or dialog.
        Thread.sleep(600);
    }

    private static void enterPassword(GiroActivity activity, String password) {
        // The dialog fragment is added asynchronously, so it is polled for by tag first; idle then
        // lets its view be created before its fields are touched.
        RoomTestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("Level2PwdDialog") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Level2PwdDialog");
        RoomTestSupport.idle();
        ((EditText) dialog.getView().findViewById(com.pelridor.erban.R.id.et_password)).setText(password);
        dialog.getView().findViewById(com.pelridor.erban.R.id.tv_confirm).performClick();
        RoomTestSupport.idle();
    }

    @Test
    public void transferIsRefusedBeyondTheBalanceOrWithAWrongPasswordAndMovesCoinsOtherwise() throws Exception {
        RoomTestSupport.startApp();
        try (RoomTestSupport.OtherUser sender = new RoomTestSupport.OtherUser(RoomTestSupport.OWNER_PHONE);
             RoomTestSupport.OtherUser receiver = new RoomTestSupport.OtherUser(RoomTestSupport.OTHER_PHONE)) {
            RoomTestSupport.login(RoomTestSupport.OWNER_PHONE);
            double senderBefore = gold(sender);
            double receiverBefore = gold(receiver);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiroActivity.class)
                    .putExtra("receiver_uid_extra", receiver.uid);
            GiroActivity activity = Robolectric.buildActivity(GiroActivity.class, intent).setup().get();

            // One more than the truncated balance always exceeds it: a balance of 120.5 gives 121.
            // The screen must refuse it before asking for the password, so no dialog fragment may
            // exist.
            confirm(activity, String.valueOf((long) senderBefore + 1));
            RoomTestSupport.waitFor(() -> "金币不足".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(activity.getSupportFragmentManager().findFragmentByTag("Level2PwdDialog") == null);

            // An eleven-digit amount is answered with the invalid-amount toast instead of the
            // balance toast.
            confirm(activity, "99999999999");
            RoomTestSupport.waitFor(() -> "请输入有效的金币数额".equals(ShadowToast.getTextOfLatestToast()));

            confirm(activity, "5");
            // The empty password is rejected on the spot, so its toast is asserted without
            // waiting; the wrong password needs the server's reply.
            enterPassword(activity, "");
            assertEquals("请输入二级密码", ShadowToast.getTextOfLatestToast());
            enterPassword(activity, "111111");
            RoomTestSupport.waitFor(() -> "二级密码错误".equals(ShadowToast.getTextOfLatestToast()));
            // Neither refusal may have moved coins.
            assertEquals(senderBefore, gold(sender), 0.001);

            confirm(activity, "5");
            enterPassword(activity, "246810");
            RoomTestSupport.waitFor(() -> "转账成功".equals(ShadowToast.getTextOfLatestToast()));
            // Success closes the screen, and both balances move by exactly five within the 0.001
            // tolerance.
            assertTrue(activity.isFinishing());
            assertEquals(senderBefore - 5, gold(sender), 0.001);
            assertEquals(receiverBefore + 5, gold(receiver), 0.001);
        }
    }
}
