/*
 * Relays a notification's tap into the room of the given roomUid and finishes at once, leaving
 * nothing on screen.
 */
package com.talvevex.myyw.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talvevex.myyw.room.AVRoomActivity;

/** Shows nothing: takes a notification's tap back into the room of roomUid and closes. */
public class EmptyActivity extends Activity {
    private static final String EXTRA_ROOM_UID = "roomUid";

    public static void launch(Context context, long roomUid) {
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra(EXTRA_ROOM_UID, roomUid);
        // NEW_TASK lets callers outside an activity, such as a receiver, start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives room uid 0.
        AVRoomActivity.start(this, getIntent().getLongExtra(EXTRA_ROOM_UID, 0));
        finish();
    }
}
