/*
 * Chat input action that opens the giro screen for the session's account, read as a numeric uid.
 */
package com.talvevex.myyw.im.actions;

import com.talvevex.myyw.R;
import com.talvevex.myyw.ui.other.grio.GiroActivity;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nim.uikit.session.module.input.InputPanel;

public class GiroAction extends BaseAction {

    public GiroAction() {
        super(R.drawable.sy_ic_msg_view_giro_action, R.string.giro_action);
    }

    @Override
    public void onClick() {
        // -1 stays as the marker when the account is not a number, and then nothing is launched.
        Long uid = -1L;
        try {
            uid = Long.parseLong(getAccount());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Comparing the boxed Long with -1 unboxes it, so this is a value check.
        if (uid == -1)
            return;

        GiroActivity.launcher.start(uid);
    }

    @Override
    public void onClick(InputPanel panel) {

    }
}
