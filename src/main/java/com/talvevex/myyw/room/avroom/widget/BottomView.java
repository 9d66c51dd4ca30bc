/*
 * Inflates the bottom bar layout into this horizontal LinearLayout and routes every button tap
 * through a single click handler to the BottomViewCallback. The other public methods are driven
 * from outside to mirror room state. They set whether chat input is allowed, whether the unread
 * mark shows, and whether the seated controls or the mic queue entry are visible. They also set
 * the on or off look of the microphone and speaker buttons. The bar starts in the listening state,
 * and taps are ignored until a callback is set.
 */
package com.talvevex.myyw.room.avroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvevex.myyw.R;
import com.talvevex.myyw.room.avroom.other.BottomViewCallback;

/**
 * The room's bottom bar: chat input, microphone, speaker, faces, mic queue, games, private
 * messages (with an unread mark) and gifts. The microphone and faces show only while the user
 * is on a seat.
 */
public class BottomView extends LinearLayout implements View.OnClickListener {
    /**
     * Null until setBottomViewListener is called; onClick checks it, so taps before then are
     * dropped.
     */
    private BottomViewCallback callback;
    private TextView inputMsgButton;
    private TextView openMicButton;
    private TextView remoteMuteButton;
    private TextView faceButton;
    private TextView micInListButton;
    private TextView gameButton;
    private TextView msgButton;
    private View msgMark;
    private TextView giftButton;

    public BottomView(Context context) {
        this(context, null);
    }

    public BottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // attachToRoot true adds the layout's views as children of this bar, so the findViewById
        // lookups below must run after it.
        LayoutInflater.from(context).inflate(R.layout.layout_room_bottom_view, this, true);
        inputMsgButton = findViewById(R.id.tv_bottom_input_msg);
        openMicButton = findViewById(R.id.iv_bottom_open_mic);
        remoteMuteButton = findViewById(R.id.iv_bottom_remote_mute);
        faceButton = findViewById(R.id.iv_bottom_face);
        micInListButton = findViewById(R.id.iv_bottom_mic_in_list);
        gameButton = findViewById(R.id.iv_bottom_game);
        msgButton = findViewById(R.id.iv_bottom_msg);
        msgMark = findViewById(R.id.v_bottom_msg_mark);
        giftButton = findViewById(R.id.iv_bottom_gift);
        inputMsgButton.setOnClickListener(this);
        openMicButton.setOnClickListener(this);
        remoteMuteButton.setOnClickListener(this);
        faceButton.setOnClickListener(this);
        micInListButton.setOnClickListener(this);
        gameButton.setOnClickListener(this);
        msgButton.setOnClickListener(this);
        giftButton.setOnClickListener(this);
        // Starts as a listener, so the microphone and faces stay hidden until showUpMicBottom is
        // called.
        showDownMicBottom();
    }

    public void setBottomViewListener(BottomViewCallback callback) {
        this.callback = callback;
    }

    /** Public chat allowed or forbidden by the room's managers. */
    public void setInputMsgBtnEnable(boolean enable) {
        // Disabled keeps the button visible but not tappable, and its text switches to the
        // forbidden hint.
        inputMsgButton.setEnabled(enable);
        inputMsgButton.setText(enable ? R.string.bottom_input_msg : R.string.bottom_input_msg_forbidden);
    }

    public void showMsgMark(boolean show) {
        // GONE rather than INVISIBLE, so the hidden mark takes no space.
        msgMark.setVisibility(show ? VISIBLE : GONE);
    }

    /** The user sits on a seat: microphone and faces. */
    public void showUpMicBottom() {
        openMicButton.setVisibility(VISIBLE);
        faceButton.setVisibility(VISIBLE);
        // The mic queue entry is hidden while seated; showDownMicBottom reverses all three
        // visibilities.
        micInListButton.setVisibility(GONE);
    }

    /** The user only listens: the mic queue instead of microphone and faces. */
    public void showDownMicBottom() {
        openMicButton.setVisibility(GONE);
        faceButton.setVisibility(GONE);
        micInListButton.setVisibility(VISIBLE);
    }

    public void setMicBtnEnable(boolean enable) {
        // Only the enabled state changes; the open or closed look is set separately by
        // setMicBtnOpen.
        openMicButton.setEnabled(enable);
    }

    public void setMicBtnOpen(boolean open) {
        // Selected state, text and background all follow open, so one call keeps the three
        // consistent.
        openMicButton.setSelected(open);
        openMicButton.setText(open ? R.string.d1_mic_open : R.string.d1_mic_closed);
        openMicButton.setBackgroundResource(open ? R.drawable.d1_ic_room_mic_open : R.drawable.d1_ic_room_mic_close);
    }

    public void setRemoteMuteOpen(boolean open) {
        // The same three-part update as setMicBtnOpen, applied to the speaker button.
        remoteMuteButton.setSelected(open);
        remoteMuteButton.setText(open ? R.string.d1_speaker : R.string.d1_speaker_closed);
        remoteMuteButton.setBackgroundResource(open ? R.drawable.d1_ic_room_speaker_open : R.drawable.d1_ic_room_speaker_close);
    }

    @Override
    public void onClick(View v) {
        if (callback == null) {
            return;
        }
        // Dispatch by view id. The unread mark has no listener, and any id not listed falls
        // through without a call.
        int id = v.getId();
        if (id == R.id.tv_bottom_input_msg) {
            callback.onSendMsgBtnClick();
        } else if (id == R.id.iv_bottom_open_mic) {
            callback.onOpenMicBtnClick();
        } else if (id == R.id.iv_bottom_remote_mute) {
            callback.onRemoteMuteBtnClick();
        } else if (id == R.id.iv_bottom_face) {
            callback.onFaceBtnClick();
        } else if (id == R.id.iv_bottom_mic_in_list) {
            callback.onMicInListBtnClick();
        } else if (id == R.id.iv_bottom_game) {
            callback.onGameBtnClick();
        } else if (id == R.id.iv_bottom_msg) {
            callback.onMsgBtnClick();
        } else if (id == R.id.iv_bottom_gift) {
            callback.onGiftBtnClick();
        }
    }
}
