/*
 * Binds the CP room layout, where the only variable that changes views is the click listener (bit
 * 0x2). Bit 0x8 marks a full invalidation, and the mask 0xa covers both, so executeBindings sets
 * the listener on its seven views. setChatMessage and setCustomAttachment only store their values:
 * they set no bit and request no rebind. The music-player ViewStub is wrapped in a ViewStubProxy,
 * and once the stub is inflated its binding is executed inside this binding's own pass.
 */
package com.pelridor.erban.binding;

import android.view.View;

import com.pelridor.erban.R;
import com.pelridor.xchat_core.bean.ChatRoomMessage;
import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment;

public class RoomCpMessageBinding extends com.pelridor.erban.binding.RoomCpMessageBaseBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Fourteen views that have ids but no binding expressions get fixed slots 8 to 21 in the
        // bindings array.
        sViewsWithIds.put(R.id.micro_view, 8);
        sViewsWithIds.put(R.id.message_view, 9);
        sViewsWithIds.put(R.id.rg_msg_filter, 10);
        sViewsWithIds.put(R.id.rb_all_msg, 11);
        sViewsWithIds.put(R.id.rb_gift_msg, 12);
        sViewsWithIds.put(R.id.rb_text_msg, 13);
        sViewsWithIds.put(R.id.bottom_view, 14);
        sViewsWithIds.put(R.id.input_layout, 15);
        sViewsWithIds.put(R.id.input_edit, 16);
        sViewsWithIds.put(R.id.layout_come_msg, 17);
        sViewsWithIds.put(com.talvevex.myyw.R.id.level_view, 18);
        sViewsWithIds.put(R.id.tv_msg_avatar, 19);
        sViewsWithIds.put(R.id.tv_msg_name, 20);
        sViewsWithIds.put(R.id.vs_music_player, 21);
    }
    private long mDirtyFlags = -1L;
    // views
    private final android.widget.RelativeLayout rootLayout;

    public RoomCpMessageBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The bindings array has 22 slots; slots 0 to 7 come from the views that carry binding
        // tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private RoomCpMessageBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base constructor's parameter order. Slot 21 is the ViewStub, which
        // is wrapped in a proxy because it is not inflated yet.
        super(bindingComponent, root, 0
            , (com.talvevex.myyw.ui.widget.Banner) bindings[6]
            , (com.talvevex.myyw.room.avroom.widget.BottomView) bindings[14]
            , (android.widget.Button) bindings[5]
            , (android.widget.EditText) bindings[16]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[17]
            , (com.talvevex.myyw.ui.widget.LevelView) bindings[18]
            , (com.talvevex.myyw.room.avroom.widget.MessageView) bindings[9]
            , (com.talvevex.myyw.room.cp.chair.RoomCpChairView) bindings[8]
            , (android.widget.RadioButton) bindings[11]
            , (android.widget.RadioButton) bindings[12]
            , (android.widget.RadioButton) bindings[13]
            , (android.widget.RadioGroup) bindings[10]
            , (com.talvevex.myyw.room.avroom.widget.RoomContributionView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (com.talvevex.myyw.ui.common.widget.CircleImageView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.FrameLayout) bindings[1]
            , new android.databinding.ViewStubProxy((android.view.ViewStub) bindings[21])
            );
        this.banner.setTag(null);
        this.actionButton.setTag(null);
        this.firstIcon.setTag(null);
        this.secondIcon.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contributionView.setTag(null);
        this.topText.setTag(null);
        this.topFrame.setTag(null);
        // Linking the proxy to this binding lets the stub's inflated layout get its own binding
        // tied to this one.
        this.vsMusicPlayer.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only 0x8 still refreshes the listeners, because the mask 0xa includes
                // it.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // It returns true for ids 9, 4 and 8, even though only id 4 schedules any view update.
        if (9 == variableId) {
            setChatMessage((ChatRoomMessage) variable);
        }
        else if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (8 == variableId) {
            setCustomAttachment((IMCustomAttachment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * It stores the message without setting a dirty bit, notifying, or requesting a rebind, so
     * this call alone changes no view.
     */
    public void setChatMessage(ChatRoomMessage ChatMessage) {
        this.mChatRoomMessage = ChatMessage;
    }
    @Override
    public void setClickListener(android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public void setCustomAttachment(IMCustomAttachment CustomAttachment) {
        this.mIMCustomAttachment = CustomAttachment;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are copied and cleared under the lock, so a setter called during this pass
            // schedules a fresh one.
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;

        // The same listener, possibly null, is set on seven views, so the handler must tell them
        // apart by view.
        if ((dirtyFlags & 0xaL) != 0) {

            this.banner.setOnClickListener(clickListener);
            this.actionButton.setOnClickListener(clickListener);
            this.firstIcon.setOnClickListener(clickListener);
            this.secondIcon.setOnClickListener(clickListener);
            this.contributionView.setOnClickListener(clickListener);
            this.topText.setOnClickListener(clickListener);
            this.topFrame.setOnClickListener(clickListener);
        }
        // Before the stub is inflated, getBinding returns null and there is nothing to run. After
        // inflation, the inner binding is executed as part of this pass.
        if (vsMusicPlayer.getBinding() != null) {
            executeBindingsOn(vsMusicPlayer.getBinding());
        }
    }
}
