/*
 * Reacts to the screen-off and screen-on broadcasts. Screen off starts OnePiexlActivity in a new
 * task, since a receiver context has no activity task of its own. Screen on sends the "finish"
 * broadcast and then starts the home screen, clearing the top of its task.
 */
package com.talvevex.myyw.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvevex.myyw.ui.other.OnePiexlActivity;

public class OnePixelReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            Intent intent1 = new Intent(context, OnePiexlActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent1);
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            context.sendBroadcast(new Intent("finish"));
            Intent intent1 = new Intent(Intent.ACTION_MAIN);
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent1.addCategory(Intent.CATEGORY_HOME);
            context.startActivity(intent1);
        }
    }
}
