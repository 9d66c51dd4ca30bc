/*
 * Opens the beauty dialog on a bare activity, drags the slider on two tabs, and checks that both
 * values land in the object that faceUnity.d() returns. A second dialog is then built on that same
 * object, and its slider must show each tab's stored value. Closing the first dialog and idling
 * the main looper must come before the values are read.
 */
package com.talvevex.myyw.room.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.SeekBar;

import com.faceunity.nama.a_2;
import com.talvevex.myyw.R;
import com.talvevex.myyw.room.avroom.widget.dialog.BeautyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The beauty panel: a slider moved on one tab keeps its value when the panel opens again. */
@RunWith(RobolectricTestRunner.class)
public class BeautyDialogTest {

    /**
     * Clicks the tab first so the slider belongs to it, then calls the slider's listener directly
     * with fromUser true, as a real drag reports it.
     */
    private static SeekBar drag(BeautyDialog dialog, int tab, int percent) {
        dialog.findViewById(tab).performClick();
        SeekBar bar = dialog.findViewById(R.id.beauty_seek_bar);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, percent, true);
        return bar;
    }

    @Test
    public void slidersKeepTheirValuesAfterReopening() throws java.io.IOException {
        // In the running app, as in a room (an earlier test's late replies then find its cores).
        com.talvevex.myyw.room.RoomTestSupport.startApp();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        a_2 faceUnity = new a_2();
        BeautyDialog first = new BeautyDialog(activity, faceUnity.d());
        first.show();
        drag(first, R.id.tv_beauty_skin, 40);
        drag(first, R.id.tv_beauty_eyes, 75);
        first.dismiss();
        // Runs whatever the dismiss or the listener posted to the main thread, so the reads below
        // see the final values.
        shadowOf(Looper.getMainLooper()).idle();
        // A slider percent maps to a fraction of one, so 40 becomes 0.40 and 75 becomes 0.75.
        assertEquals(0.40f, faceUnity.d().getColorLevel(), 0.001);
        assertEquals(0.75f, faceUnity.d().getEyeEnlarging(), 0.001);

        BeautyDialog again = new BeautyDialog(activity, faceUnity.d());
        again.show();
        SeekBar bar = again.findViewById(R.id.beauty_seek_bar);
        again.findViewById(R.id.tv_beauty_skin).performClick();
        assertEquals(40, bar.getProgress());
        again.findViewById(R.id.tv_beauty_eyes).performClick();
        assertEquals(75, bar.getProgress());
        // A tab that was never dragged shows 0.
        again.findViewById(R.id.tv_beauty_buffing).performClick();
        assertEquals(0, bar.getProgress());
    }
}
