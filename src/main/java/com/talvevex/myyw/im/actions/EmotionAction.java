/*
 * Chat input action that opens or closes the input panel's emoji layout when it is tapped with a
 * panel.
 */
package com.talvevex.myyw.im.actions;

import com.talvevex.myyw.R;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nim.uikit.session.module.input.InputPanel;

public class EmotionAction extends BaseAction {

    public EmotionAction() {
        // The icon and label resources given to the base action are what the input bar shows.
        super(R.drawable.sy_ic_msg_view_emotion_action, R.string.giro_emotion);
    }

    @Override
    public void onClick() {

    }

    @Override
    public void onClick(InputPanel panel) {
        panel.toggleEmojiLayout();
    }
}
