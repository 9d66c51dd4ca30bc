/*
 * Base of the input panel's action buttons: a subclass gives the icon and title resources and an
 * onClick, and InputPanel injects the chat's Container. The helpers read the activity, the other
 * account and the session type from that container, and sendMessage goes through its proxy. Every
 * helper dereferences the container, so they work only after setContainer.
 */
package com.netease.nim.uikit.session.actions;

import android.app.Activity;

import com.netease.nim.uikit.session.module.Container;
import com.netease.nim.uikit.session.module.input.InputPanel;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.Serializable;

/** A button of the chat's input panel (icon and title); the panel calls both onClick forms on a tap. */
public abstract class BaseAction implements Serializable {
    private final int iconResId;
    private final int titleId;
    /**
     * Transient, so a deserialized action, such as one passed in an Intent, has none until
     * setContainer is called again.
     */
    private transient Container container;

    protected BaseAction(int iconResId, int titleId) {
        this.iconResId = iconResId;
        this.titleId = titleId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setContainer(Container container) {
        this.container = container;
    }

    public Container getContainer() {
        return container;
    }

    public Activity getActivity() {
        return container.activity;
    }

    /** The other side of the chat. */
    public String getAccount() {
        return container.account;
    }

    public SessionTypeEnum getSessionType() {
        return container.sessionType;
    }

    protected void sendMessage(IMMessage message) {
        container.proxy.sendMessage(message);
    }

    public abstract void onClick();

    public void onClick(InputPanel panel) {
    }
}
