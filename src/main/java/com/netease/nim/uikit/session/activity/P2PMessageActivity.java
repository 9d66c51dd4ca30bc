/*
 * Shows a one-to-one chat: onCreate reads the account and optional customization from the Intent
 * that start built, loads the local history into a list shared with MsgAdapter, builds the
 * InputPanel with this activity as its ModuleProxy and registers an observer for incoming
 * messages. Received messages of this account and messages sent through sendMessage are appended
 * to the same list, and showLatest refreshes it and scrolls to the end. The observer and the
 * CoreManager client registered in onCreate are removed in onDestroy.
 */
package com.netease.nim.uikit.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.module.Container;
import com.netease.nim.uikit.session.module.ModuleProxy;
import com.netease.nim.uikit.session.module.input.InputPanel;
import com.netease.nim.uikit.session.module.list.MsgAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.pelridor.xchat_core.user.IUserClient;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.myyw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The one-to-one chat with an account: its messages (from the IM SDK's local history, then as they
 * arrive), each drawn by its registered holder, and the input panel of the session customization.
 * Opening it marks the chat read.
 */
public class P2PMessageActivity extends AppCompatActivity implements ModuleProxy {
    private static final String EXTRA_ACCOUNT = "account";
    private static final String EXTRA_CUSTOMIZATION = "customization";

    private String account;
    private final List<IMMessage> messages = new ArrayList<>();
    private MsgAdapter adapter;
    private RecyclerView messageListView;

    /**
     * Incoming batches can hold messages of any session; only P2P messages from this account are
     * kept, and the unread count is cleared again so it stays zero while the chat is open.
     */
    private final Observer<List<IMMessage>> incomingMessageObserver = incoming -> {
        boolean added = false;
        for (IMMessage message : incoming) {
            if (message.getSessionType() == SessionTypeEnum.P2P && account.equals(message.getSessionId())) {
                messages.add(message);
                added = true;
            }
        }
        if (added) {
            // The list update is posted to the UI thread, where the RecyclerView must be touched.
            runOnUiThread(this::showLatest);
            NIMClient.getService(MsgService.class).clearUnreadCount(account, SessionTypeEnum.P2P);
        }
    };

    public static void start(Context context, String account, SessionCustomization customization) {
        Intent intent = new Intent(context, P2PMessageActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        intent.putExtra(EXTRA_CUSTOMIZATION, customization);
        // Starting an activity from a non-Activity context, such as a service or the application,
        // requires FLAG_ACTIVITY_NEW_TASK, otherwise Android throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_message_activity);
        account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        // The customization may be null; then the panel gets no actions and no emoji button.
        SessionCustomization customization = (SessionCustomization) getIntent().getSerializableExtra(EXTRA_CUSTOMIZATION);

        // Registers this activity so that onRequestUserInfo below receives its CoreEvent.
        CoreManager.addClient(this);
        showTitle();
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        messageListView = findViewById(R.id.messageListView);
        messageListView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reads the messages list itself, so later appends only need
        // notifyDataSetChanged.
        adapter = new MsgAdapter(messageListView, messages);
        messageListView.setAdapter(adapter);
        MsgService msgService = NIMClient.getService(MsgService.class);
        messages.addAll(msgService.queryMessageListBySessionBlock(account, SessionTypeEnum.P2P));
        showLatest();

        Container container = new Container(this, account, SessionTypeEnum.P2P, this);
        new InputPanel(container, findViewById(R.id.messageActivityBottomLayout),
                customization == null ? null : customization.actions, customization != null && customization.withSticker);

        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);
        msgService.clearUnreadCount(account, SessionTypeEnum.P2P);
    }

    @Override
    protected void onDestroy() {
        // Unregisters with the same observer instance that onCreate registered.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, false);
        CoreManager.removeClient(this);
        super.onDestroy();
    }

    private void showTitle() {
        UserInfo user = NimUIKit.getUserInfoProvider().getUserInfo(account);
        ((TextView) findViewById(R.id.tv_title)).setText(user != null && user.getName() != null ? user.getName() : account);
    }

    /** A profile the title or the messages' avatars asked the server for arrived. */
    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestUserInfo(com.pelridor.xchat_core.user.bean.UserInfo userInfo) {
        // The event's profile is not read; the title and the rows re-read the user info provider.
        showTitle();
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean sendMessage(IMMessage message) {
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        // The sent message is appended at once, and returning true tells InputPanel to clear its
        // text box.
        messages.add(message);
        showLatest();
        return true;
    }

    private void showLatest() {
        adapter.notifyDataSetChanged();
        // An empty list is skipped, since scrollToPosition(-1) is not a valid position.
        if (!messages.isEmpty()) {
            messageListView.scrollToPosition(messages.size() - 1);
        }
    }
}
