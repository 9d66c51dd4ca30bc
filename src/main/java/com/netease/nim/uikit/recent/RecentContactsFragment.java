/*
 * Builds its list entirely in code: a RecyclerView whose adapter draws rows from items.
 * onViewCreated registers for the SDK's recent-contact changes and with CoreManager, fills the
 * list, and only then tells the callback it loaded. onDestroyView undoes both registrations. Each
 * refresh reloads the whole list from the SDK, redraws it and reports the unread total. Rows look
 * up profiles through NimUIKit's provider on every bind. An uncached profile starts a server
 * request, and onRequestUserInfo redraws all rows when its answer arrives.
 */
package com.netease.nim.uikit.recent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.NimUIKit;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.pelridor.xchat_core.user.IUserClient;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.myyw.R;
import com.talvevex.myyw.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * The recent conversations of the IM SDK, the latest first: who (the app's profile of the
 * account: nick and avatar), the last message and the unread count of each. Follows the SDK's changes while its view exists; a tap and the unread total go to
 * the callback.
 */
public class RecentContactsFragment extends Fragment {
    /**
     * May stay null; every use checks it. It must be set before onViewCreated for the load notice
     * to arrive.
     */
    private RecentContactsCallback callback;
    private final List<RecentContact> items = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    /**
     * Ignores the changed entries it receives and re-queries the full list; kept in a field so the
     * same instance can be unregistered.
     */
    private final Observer<List<RecentContact>> changeObserver = changed -> refresh();

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // An empty anonymous subclass is needed because RecyclerView.ViewHolder is
                // abstract; all row wiring happens in bind.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.nim_recent_contact_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bind(holder.itemView, items.get(position));
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        };
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // true registers the observer; the matching false in onDestroyView removes the same
        // instance, so no change arrives after the view is gone.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(changeObserver, true);
        CoreManager.addClient(this);
        // refresh runs before onRecentContactsLoaded, so the callback already sees a filled list
        // and an unread total.
        refresh();
        if (callback != null) {
            callback.onRecentContactsLoaded();
        }
    }

    @Override
    public void onDestroyView() {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(changeObserver, false);
        CoreManager.removeClient(this);
        super.onDestroyView();
    }

    /** A profile the rows asked the server for arrived. */
    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestUserInfo(com.pelridor.xchat_core.user.bean.UserInfo userInfo) {
        // adapter is set in onCreateView, before addClient in onViewCreated, so it exists whenever
        // this event can arrive.
        adapter.notifyDataSetChanged();
    }

    private void refresh() {
        // Clearing first means a contact that has left the SDK's list disappears instead of
        // lingering.
        items.clear();
        // The query returns the list directly rather than through a callback.
        items.addAll(NIMClient.getService(MsgService.class).queryRecentContactsBlock());
        // adapter is null until onCreateView has run.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (callback != null) {
            callback.onUnreadCountChange(NIMClient.getService(MsgService.class).getTotalUnreadCount());
        }
    }

    private void bind(View itemView, RecentContact contact) {
        // Null while the profile is uncached; the nick then falls back to the raw contact id until
        // onRequestUserInfo redraws the row.
        UserInfo user = NimUIKit.getUserInfoProvider().getUserInfo(contact.getContactId());
        ((TextView) itemView.findViewById(R.id.tv_nick)).setText(user != null && user.getName() != null ? user.getName() : contact.getContactId());
        ImageLoader2.loadAvatar(itemView.getContext(), user == null ? null : user.getAvatar(), (ImageView) itemView.findViewById(R.id.iv_avatar));
        ((TextView) itemView.findViewById(R.id.tv_content)).setText(digest(contact));
        TextView unread = itemView.findViewById(R.id.tv_unread);
        unread.setText(String.valueOf(contact.getUnreadCount()));
        // An unread count of 3 shows "3"; a count of 0 hides the badge entirely.
        unread.setVisibility(contact.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
        // The listener is replaced on every bind, so a recycled row reports the contact it
        // currently shows.
        itemView.setOnClickListener(v -> {
            if (callback != null) {
                callback.onItemClick(contact);
            }
        });
    }

    private String digest(RecentContact contact) {
        // Plain messages have no attachment, and their stored content serves as the digest.
        if (contact.getAttachment() == null) {
            return contact.getContent();
        }
        String digest = callback == null ? null : callback.getDigestOfAttachment(contact, contact.getAttachment());
        // The callback's digest is used if it gives one; otherwise a generic resource string is
        // shown, and this is also the case when no callback is set.
        return digest != null ? digest : getString(R.string.nim_recent_digest_other);
    }
}
