package com.talvevex.myyw.room.avroom.widget.dialog;

import android.content.Context;

import com.pelridor.xchat_core.room.bean.HeartValueBean;

/** The call room's lucky-heart rules (the same rules as {@link HeartRuleDialog}). */
public class MoreRuleDialog extends HeartRuleDialog {
    public MoreRuleDialog(Context context, boolean isOwner, HeartValueBean heartValue) {
        super(context, isOwner, heartValue);
    }
}
