/*
 * Binds the SquareFragment's view fields: the constructor looks up five required views in source
 * by id and assigns them to the target. unbind sets those fields and its own target reference to
 * null, so it can run only once.
 */
package com.talvevex.myyw.ui.find.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvevex.myyw.R;
import com.talvevex.myyw.ui.find.view.PublicMessageView;

public class SquareFragment_ViewBinding implements Unbinder {
    private SquareFragment target;

    public SquareFragment_ViewBinding(SquareFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is of another type, naming the field
        // in the message.
        target.mMessageView = Utils.findRequiredViewAsType(source, R.id.message_view, "field 'mMessageView'", PublicMessageView.class);
        target.mInputEdit = Utils.findRequiredViewAsType(source, R.id.input_edit, "field 'mInputEdit'", EditText.class);
        target.mInputSend = Utils.findRequiredViewAsType(source, R.id.input_send, "field 'mInputSend'", TextView.class);
        target.mTvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'mTvCountDown'", TextView.class);
        target.ivInvite = Utils.findRequiredViewAsType(source, R.id.iv_invite_friends, "field 'ivInvite'", ImageView.class);
    }

    @Override
    public void unbind() {
        SquareFragment target = this.target;
        // The target was cleared by an earlier unbind, so a second call fails here instead of
        // nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMessageView = null;
        target.mInputEdit = null;
        target.mInputSend = null;
        target.mTvCountDown = null;
        target.ivInvite = null;
    }
}
