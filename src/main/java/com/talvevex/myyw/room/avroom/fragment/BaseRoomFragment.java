package com.talvevex.myyw.room.avroom.fragment;

import android.content.Intent;

import com.pelridor.erban.libcommon.base.BaseMvpPresenter;
import com.pelridor.xchat_core.redpacket.bean.ActionDialogInfo;
import com.talvevex.myyw.base.fragment.BaseMvpFragment;

import java.util.List;

/**
 * Base of the fragments a room screen hosts (party/blind-date, game and call rooms). The host
 * hands on its new intents, the room's activity dialogs and online-count changes through it;
 * the room fragments set themselves up either through the base fragment's hooks or through
 * initView/initListener(s)/initData, which run at the same points.
 */
public abstract class BaseRoomFragment extends BaseMvpFragment<Object, BaseMvpPresenter<Object>> {

    @Override
    public abstract int getRootLayoutId();

    @Override
    protected void onSetListener() {
        initListener();
        initListeners();
    }

    @Override
    protected void initiate() {
        initData();
    }

    public void initListener() {
    }

    public void initListeners() {
    }

    public void initData() {
    }

    /**
     * The host screen was started again (possibly for another room).
     */
    public void onNewIntent(Intent intent) {
    }

    /**
     * The room's activity dialogs (banner) arrived from the server.
     */
    public void showActionDialog(List<ActionDialogInfo> list) {
        showActionDialogs(list);
    }

    public void showActionDialogs(List<ActionDialogInfo> list) {
    }

    /**
     * The room's online count changed.
     */
    public void onOnlineNumberChanged(int onlineNum) {
        updateOnlineNum(onlineNum);
    }

    public void updateOnlineNum(int onlineNum) {
    }

    /**
     * The room's count down was set (seconds; 0: stopped).
     */
    public void applyCountDown(int time) {
    }
}
