/*
 * Keeps a growing list of public chat room attachments and shows each as one text row in a
 * vertical list, through an adapter declared inline that reads the same list. addMessage appends
 * to that list, tells the adapter that one row was inserted at the new last position, and scrolls
 * there. getMessages hands out the live list itself, so a change made through it gets no insert
 * notification from this class.
 */
package com.talvevex.myyw.ui.find.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelridor.xchat_core.im.custom.bean.PublicChatRoomAttachment;

import java.util.ArrayList;
import java.util.List;

/** The public square's message list: one line "nick: message" per message, newest last. */
public class PublicMessageView extends RecyclerView {
    /**
     * The adapter's only data source: the item at position i is messages.get(i), and getItemCount
     * is its size.
     */
    private final List<PublicChatRoomAttachment> messages = new ArrayList<>();

    public PublicMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView line = new TextView(parent.getContext());
                // Padding is in raw pixels, not dp, so the row spacing differs between screen
                // densities.
                line.setPadding(24, 12, 24, 12);
                return new ViewHolder(line) {
                };
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                PublicChatRoomAttachment message = messages.get(position);
                ((TextView) holder.itemView).setText(message.getNick() + ": " + message.getMsg());
            }

            @Override
            public int getItemCount() {
                return messages.size();
            }
        });
    }

    public void addMessage(PublicChatRoomAttachment message) {
        messages.add(message);
        // Only the new row is bound. For example, with 4 messages already shown the list size
        // becomes 5 and position 4 is notified.
        getAdapter().notifyItemInserted(messages.size() - 1);
        // Scrolls to the new last index so the newest line stays in view.
        scrollToPosition(messages.size() - 1);
    }

    public List<PublicChatRoomAttachment> getMessages() {
        return messages;
    }
}
