/*
 * Shows DebugSettingsDialog in a bare FragmentActivity and checks its gate. The option group stays
 * hidden after a wrong phrase. Once the right phrase is submitted with the Done action, the
 * options appear and the phrase field turns invisible. Radio buttons are then clicked, and their
 * effects are read from ChatVoiceSettings and the dialog's companion rather than from the views.
 */
package com.talvevex.myyw.ui.me.setting.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;

import com.pelridor.erban.libcommon.utils.ChatVoiceSettings;
import com.talvevex.myyw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The debug dialog shows its switches only once the pass phrase is typed. */
@RunWith(RobolectricTestRunner.class)
public class DebugSettingsDialogTest {

    @Test
    public void optionsOpenOnlyAfterThePassPhrase() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DebugSettingsDialog dialog = new DebugSettingsDialog();
        dialog.show(activity.getSupportFragmentManager(), "debug");
        // Running pending transactions and idling the main looper makes the dialog's view exist
        // before getView is called.
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        View root = dialog.getView();
        EditText phrase = root.findViewById(R.id.et_ticket);
        View options = root.findViewById(R.id.llt_radio_group);

        phrase.setText("开门");
        // Each setText is followed by IME_ACTION_DONE, because the test expects the phrase to be
        // judged on the editor action.
        phrase.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // A phrase that is only the tail of the right one must still leave the options hidden.
        assertEquals(View.GONE, options.getVisibility());

        phrase.setText("芝麻开门");
        phrase.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(View.VISIBLE, options.getVisibility());
        assertEquals(View.INVISIBLE, phrase.getVisibility());

        // the proxy and API log switches are kept for the network set-up at the next start
        ((RadioButton) root.findViewById(R.id.rb_proxy_no)).performClick();
        ((RadioButton) root.findViewById(R.id.rb_api_log_ok)).performClick();
        assertTrue(ChatVoiceSettings.isProxyDisabled());
        assertTrue(ChatVoiceSettings.isApiLogEnabled());

        // the debug screen switch sets the flag the call screen reads
        ((RadioButton) root.findViewById(R.id.rb_screen_ok)).performClick();
        // The flag is checked both ways, so it must follow the last click rather than just stay
        // set.
        assertTrue(DebugSettingsDialog.Companion.getScreenEnabled());
        ((RadioButton) root.findViewById(R.id.rb_screen_no)).performClick();
        assertEquals(false, DebugSettingsDialog.Companion.getScreenEnabled());
    }
}
