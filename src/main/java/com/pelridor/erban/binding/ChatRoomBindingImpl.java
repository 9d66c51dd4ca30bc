/*
 * Binds the chat room layout: it finds every view once, then pushes the click listener onto twelve
 * of them whenever that listener changes or everything is invalidated. mapBindings fills a 34-slot
 * array, where slot 0 is the root, slots 1 to 12 are views found by their layout tags, and slots
 * 13 to 33 come from the ids in sViewsWithIds. The private constructor casts those slots into the
 * base-class fields. mDirtyFlags records what changed: bit 0x2 stands for the click listener and
 * 0x8 for a full rebind. Setters and invalidateAll set bits and request a rebind, and
 * executeBindings later reads and clears the bits under the same lock before updating views.
 */
package com.pelridor.erban.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hncxco.library_ui.widget.DrawableTextView;
import com.talvevex.myyw.room.avroom.widget.BlindDateMicroView;
import com.talvevex.myyw.room.avroom.widget.BottomView;
import com.talvevex.myyw.room.avroom.widget.MessageView;
import com.talvevex.myyw.room.avroom.widget.RoomContributionView;
import com.talvevex.myyw.room.match.RoomMatchView;
import com.talvevex.myyw.ui.common.widget.CircleImageView;
import com.talvevex.myyw.ui.widget.Banner;
import com.talvevex.myyw.ui.widget.LevelView;
import com.pelridor.erban.R;
import com.pelridor.xchat_core.bean.ChatRoomMessage;
import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment;

public class ChatRoomBindingImpl extends ChatRoomBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final RelativeLayout rootLayout;
    /**
     * All ones until the constructor's invalidateAll narrows it to 0x8.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Each entry puts the view with that id into the given slot of the array mapBindings
        // returns.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.micro_view, 13);
        sViewsWithIds.put(R.id.tv_room_blind_date_stage_1, 14);
        sViewsWithIds.put(R.id.tv_room_blind_date_stage_2, 15);
        sViewsWithIds.put(R.id.tv_room_blind_date_stage_3, 16);
        sViewsWithIds.put(R.id.tv_room_blind_date_stage_4, 17);
        sViewsWithIds.put(R.id.tv_room_blind_date_marry, 18);
        sViewsWithIds.put(R.id.vs_music_player, 19);
        sViewsWithIds.put(R.id.rg_msg_filter, 20);
        sViewsWithIds.put(R.id.rb_all_msg, 21);
        sViewsWithIds.put(R.id.rb_gift_msg, 22);
        sViewsWithIds.put(R.id.rb_text_msg, 23);
        sViewsWithIds.put(R.id.message_view, 24);
        sViewsWithIds.put(R.id.bottom_view, 25);
        sViewsWithIds.put(R.id.input_layout, 26);
        sViewsWithIds.put(R.id.input_edit, 27);
        sViewsWithIds.put(R.id.layout_come_msg, 28);
        sViewsWithIds.put(com.talvevex.myyw.R.id.level_view, 29);
        sViewsWithIds.put(R.id.tv_msg_avatar, 30);
        sViewsWithIds.put(R.id.tv_msg_name, 31);
        sViewsWithIds.put(R.id.rmv_match, 32);
        sViewsWithIds.put(R.id.bu_mic_in_list_count, 33);
    }

    public ChatRoomBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 34 is the slot count, one more than the highest index 33 used below; a layout slot past
        // 33 would need a larger count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }

    private ChatRoomBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields, so onFieldChange has no ids to handle.
        super(bindingComponent, root, 0
            , (Banner) bindings[8]
            , (BottomView) bindings[25]
            , (Button) bindings[33]
            , (EditText) bindings[27]
            , (LinearLayout) bindings[26]
            , (TextView) bindings[7]
            , (ImageView) bindings[10]
            , (ImageView) bindings[11]
            , (ImageView) bindings[9]
            , (ImageView) bindings[1]
            , (LinearLayout) bindings[28]
            , (LevelView) bindings[29]
            , (MessageView) bindings[24]
            , (BlindDateMicroView) bindings[13]
            , (ImageView) bindings[12]
            , (RadioButton) bindings[21]
            , (RadioButton) bindings[22]
            , (RadioButton) bindings[23]
            , (RadioGroup) bindings[20]
            , (RoomMatchView) bindings[32]
            , (RoomContributionView) bindings[4]
            , (ImageView) bindings[5]
            , (TextView) bindings[6]
            , (CircleImageView) bindings[30]
            , (TextView) bindings[31]
            , (DrawableTextView) bindings[2]
            , (DrawableTextView) bindings[18]
            , (DrawableTextView) bindings[14]
            , (DrawableTextView) bindings[15]
            , (DrawableTextView) bindings[16]
            , (DrawableTextView) bindings[17]
            , (FrameLayout) bindings[3]
            , new ViewStubProxy((ViewStub) bindings[19])
            );
        // Clears the layout tag mapBindings used to find each tagged view; every view from slots 0
        // to 12 gets this.
        this.banner.setTag(null);
        this.hintText.setTag(null);
        this.giftIcon.setTag(null);
        this.faceIcon.setTag(null);
        this.pictureIcon.setTag(null);
        this.voiceIcon.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.closeIcon.setTag(null);
        this.contributionView.setTag(null);
        this.musicIcon.setTag(null);
        this.titleText.setTag(null);
        this.micInListButton.setTag(null);
        this.contentFrame.setTag(null);
            // Lets the binding the stub inflates find this binding as its container.
            this.musicPlayerStub.setContainingBinding(this);
        // Stores this binding as the root view's tag so it can be looked up from the root later.
        setRootTag(root);
        // Leaves only 0x8 set, so the first pass assigns the current listener to all twelve views
        // even if setClickListener was never called; that listener is null at first.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the rebind-everything bit; executeBindings tests it together with 0x2
                // through the mask 0xa.
                mDirtyFlags = 0x8L;
        }
        // requestRebind schedules executeBindings instead of running it at once, so several
        // changes made in a row are applied in one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the 0x8 left by invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (9 == variableId) {
            setChatRoomMessage((com.pelridor.xchat_core.bean.ChatRoomMessage) variable);
        }
        else if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (8 == variableId) {
            setImAttachment((com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setChatRoomMessage(ChatRoomMessage ChatRoomMessage) {
        // Only stores the message: no dirty bit is set and no rebind is requested, so no view
        // shows it.
        this.chatRoomMessage = ChatRoomMessage;
    }

    @Override
    public void setClickListener(View.OnClickListener ClickListener) {
        // Example: a new listener sets bit 0x2, and 0x2 & 0xa is non-zero, so the next pass
        // reassigns it to all twelve views.
        this.clickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Property id 4 is the same id setVariable maps to this listener.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    public void setImAttachment(IMCustomAttachment ImAttachment) {
        // Like setChatRoomMessage, this only keeps the reference and triggers no rebind.
        this.imAttachment = ImAttachment;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a setter that runs after this point
        // sets its bit again and schedules another pass. Its change is not cleared unseen.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The field is read once, so all twelve views get the same listener even if it is replaced
        // during the pass.
        android.view.View.OnClickListener clickListener = this.clickListener;

        // The mask 0xa covers the listener bit 0x2 and the invalidate-all bit 0x8.
        if ((dirtyFlags & 0xaL) != 0) {
            this.banner.setOnClickListener(clickListener);
            this.hintText.setOnClickListener(clickListener);
            this.giftIcon.setOnClickListener(clickListener);
            this.faceIcon.setOnClickListener(clickListener);
            this.pictureIcon.setOnClickListener(clickListener);
            this.voiceIcon.setOnClickListener(clickListener);
            this.closeIcon.setOnClickListener(clickListener);
            this.contributionView.setOnClickListener(clickListener);
            this.musicIcon.setOnClickListener(clickListener);
            this.titleText.setOnClickListener(clickListener);
            this.micInListButton.setOnClickListener(clickListener);
            this.contentFrame.setOnClickListener(clickListener);
        }
        // the music player stub is bound only once it has been inflated
        if (musicPlayerStub.getBinding() != null) {
            executeBindingsOn(musicPlayerStub.getBinding());
        }
    }
}
