/*
 * Binds the main voice-room layout in the same way as the CP room layout, but with a larger view
 * set: 27 binding slots and ten clickable views. Only setClickListener marks a dirty bit (0x2).
 * invalidateAll marks 0x8, and executeBindings applies the listener whenever either bit in the
 * mask 0xa is set. The chat message and custom attachment setters only store a field. After the
 * listener step, the inflated music-player stub, if there is one, has its binding executed in the
 * same pass.
 */
package com.pelridor.erban.binding;

import android.view.View;

import com.pelridor.erban.R;
import com.pelridor.xchat_core.bean.ChatRoomMessage;
import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment;

public class RoomMessageBinding extends com.pelridor.erban.binding.RoomMessageBaseBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Sixteen views that have ids but no expressions are pinned to slots 11 to 26. This
        // includes the mic-list count button at slot 26, which the constructor casts to Button.
        sViewsWithIds.put(R.id.micro_view, 11);
        sViewsWithIds.put(R.id.vs_music_player, 12);
        sViewsWithIds.put(R.id.rg_msg_filter, 13);
        sViewsWithIds.put(R.id.rb_all_msg, 14);
        sViewsWithIds.put(R.id.rb_gift_msg, 15);
        sViewsWithIds.put(R.id.rb_text_msg, 16);
        sViewsWithIds.put(R.id.message_view, 17);
        sViewsWithIds.put(R.id.bottom_view, 18);
        sViewsWithIds.put(R.id.input_layout, 19);
        sViewsWithIds.put(R.id.input_edit, 20);
        sViewsWithIds.put(R.id.layout_come_msg, 21);
        sViewsWithIds.put(com.talvevex.myyw.R.id.level_view, 22);
        sViewsWithIds.put(R.id.tv_msg_avatar, 23);
        sViewsWithIds.put(R.id.tv_msg_name, 24);
        sViewsWithIds.put(R.id.rmv_match, 25);
        sViewsWithIds.put(R.id.bu_mic_in_list_count, 26);
    }
    private long mDirtyFlags = -1L;
    // views
    private final android.widget.RelativeLayout rootLayout;

    public RoomMessageBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The bindings array has 27 slots, and the root RelativeLayout is in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private RoomMessageBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must line up with the base class constructor's parameters by position; a
        // mismatch fails at run time with a ClassCastException.
        super(bindingComponent, root, 0
            , (com.talvevex.myyw.ui.widget.Banner) bindings[6]
            , (com.talvevex.myyw.room.avroom.widget.BottomView) bindings[18]
            , (android.widget.Button) bindings[26]
            , (android.widget.EditText) bindings[20]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[21]
            , (com.talvevex.myyw.ui.widget.LevelView) bindings[22]
            , (com.talvevex.myyw.room.avroom.widget.MessageView) bindings[17]
            , (com.talvevex.myyw.room.avroom.widget.MicroView) bindings[11]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.RadioButton) bindings[14]
            , (android.widget.RadioButton) bindings[15]
            , (android.widget.RadioButton) bindings[16]
            , (android.widget.RadioGroup) bindings[13]
            , (com.talvevex.myyw.room.match.RoomMatchView) bindings[25]
            , (com.talvevex.myyw.room.avroom.widget.RoomContributionView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (com.talvevex.myyw.ui.common.widget.CircleImageView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.FrameLayout) bindings[1]
            , new android.databinding.ViewStubProxy((android.view.ViewStub) bindings[12])
            );
        // These views were found through their binding tags; the tags are cleared once the views
        // are held in fields.
        this.banner.setTag(null);
        this.actionText.setTag(null);
        this.secondIcon.setTag(null);
        this.thirdIcon.setTag(null);
        this.firstIcon.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.fourthIcon.setTag(null);
        this.contributionView.setTag(null);
        this.topIcon.setTag(null);
        this.topText.setTag(null);
        this.topFrame.setTag(null);
        // Attaching the proxy to this binding lets the stub's layout, once inflated, be bound as a
        // child of this one.
        this.vsMusicPlayer.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the invalidation bit. Because the mask 0xa contains it, the first pass
                // after construction sets every listener.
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
        // The variable ids handled are 9, 4 and 8. Any other id returns false, and a value of the
        // wrong type fails at the cast.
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
     * The message is stored only; there is no dirty bit and no rebind request, so the views do not
     * refresh from this call.
     */
    public void setChatMessage(ChatRoomMessage ChatMessage) {
        this.mChatRoomMessage = ChatMessage;
    }
    @Override
    public void setClickListener(android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // Bit 0x2 is set under the lock before the rebind is requested, so the scheduled pass
            // reads it.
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
            // The flags are read and reset atomically with respect to the setters.
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;

        // One listener, or null, goes to all ten views, and a handler distinguishes them by the
        // view it receives.
        if ((dirtyFlags & 0xaL) != 0) {

            this.banner.setOnClickListener(clickListener);
            this.actionText.setOnClickListener(clickListener);
            this.secondIcon.setOnClickListener(clickListener);
            this.thirdIcon.setOnClickListener(clickListener);
            this.firstIcon.setOnClickListener(clickListener);
            this.fourthIcon.setOnClickListener(clickListener);
            this.contributionView.setOnClickListener(clickListener);
            this.topIcon.setOnClickListener(clickListener);
            this.topText.setOnClickListener(clickListener);
            this.topFrame.setOnClickListener(clickListener);
        }
        // The stub's binding exists only after inflation; until then this step is skipped.
        if (vsMusicPlayer.getBinding() != null) {
            executeBindingsOn(vsMusicPlayer.getBinding());
        }
    }
}
