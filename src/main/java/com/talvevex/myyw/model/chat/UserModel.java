package com.talvevex.myyw.model.chat;

import com.pelridor.xchat_core.manager.BaseMvpModel;

/** User requests of the chat area; HomePresenter holds one. */
public class UserModel extends BaseMvpModel {
}
