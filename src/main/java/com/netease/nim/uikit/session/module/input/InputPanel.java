/*
 * Builds a chat's input area inside the given view. The send button turns the text box into a text
 * message for the container's account and session type and hands it to the container's proxy.
 * Emoji cells insert at the cursor, and each action gets the container and a weighted button in
 * the actions row. toggleEmojiLayout shows or hides the emoji grid.
 */
package com.netease.nim.uikit.session.module.input;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nim.uikit.session.module.Container;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.talvevex.myyw.R;

import java.util.List;

/**
 * The chat's input: the text box and its send button, the action buttons of the session's
 * customization, and the emoji layout (emoji go into the text box at the cursor).
 */
public class InputPanel {
    private static final String[] EMOJI = {"😀", "😂", "😍", "😘", "😭", "😡", "👍", "👏", "🌹", "❤", "🎉", "🙏"};

    private final Container container;
    private final EditText messageEditText;
    private final GridLayout emojiLayout;

    public InputPanel(Container container, View view, List<BaseAction> actions, boolean withSticker) {
        this.container = container;
        messageEditText = view.findViewById(R.id.editTextMessage);
        emojiLayout = view.findViewById(R.id.emoticon_picker_view);
        view.findViewById(R.id.buttonSendMessage).setOnClickListener(v -> onTextMessageSendButtonPressed());
        View emojiButton = view.findViewById(R.id.emoji_button);
        // Without withSticker only the button is hidden; the emoji grid is still filled below.
        emojiButton.setVisibility(withSticker ? View.VISIBLE : View.GONE);
        emojiButton.setOnClickListener(v -> toggleEmojiLayout());
        for (String emoji : EMOJI) {
            TextView item = new TextView(view.getContext());
            item.setText(emoji);
            item.setTextSize(24);
            item.setGravity(Gravity.CENTER);
            item.setPadding(12, 12, 12, 12);
            // getSelectionStart and getSelectionEnd return -1 when the box has no cursor, so both
            // are clamped to 0. For example, text "hi" with the cursor at 2 gives replace(2, 2,
            // emoji), which appends it, while a selection 0..2 replaces "hi".
            item.setOnClickListener(v -> messageEditText.getText().replace(
                    Math.max(messageEditText.getSelectionStart(), 0), Math.max(messageEditText.getSelectionEnd(), 0), emoji));
            emojiLayout.addView(item);
        }
        LinearLayout actionsLayout = view.findViewById(R.id.actionsLayout);
        if (actions != null) {
            for (BaseAction action : actions) {
                // The container must be set before the first click, since every helper of
                // BaseAction reads it.
                action.setContainer(container);
                TextView button = (TextView) View.inflate(view.getContext(), R.layout.nim_actions_item_layout, null);
                button.setText(action.getTitleId());
                button.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconResId(), 0, 0);
                button.setOnClickListener(v -> {
                    // A tap runs the no-argument onClick first, then the form taking this panel.
                    action.onClick();
                    action.onClick(this);
                });
                // Width 0 with weight 1 splits the row equally; three actions get a third each.
                actionsLayout.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
        }
    }

    /** Shows the emoji layout, or hides it if it shows. */
    public void toggleEmojiLayout() {
        emojiLayout.setVisibility(emojiLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /** Sends the text box's text (nothing when it is empty) and clears it. */
    private void onTextMessageSendButtonPressed() {
        String text = messageEditText.getText().toString();
        // Whitespace-only text is not sent, but other text is sent untrimmed.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        IMMessage message = MessageBuilder.createTextMessage(container.account, container.sessionType, text);
        // The box is cleared only when the proxy reports the message was sent.
        if (container.proxy.sendMessage(message)) {
            messageEditText.setText("");
        }
    }
}
