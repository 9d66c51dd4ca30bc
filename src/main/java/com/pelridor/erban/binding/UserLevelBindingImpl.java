/*
 * Binds the user level card. isCharm chooses between the charm and gold texts and background,
 * userLevelInfo supplies the avatar, and the click listener is set on one text view. mapBindings
 * fills 11 slots: 0 to 5 come from layout tags and 6 to 10 from the ids in sViewsWithIds. Each
 * setter sets its own bit in mDirtyFlags (0x1 isCharm, 0x2 info, 0x4 listener, with 0x8 meaning
 * everything) and requests a rebind. executeBindings then updates only the views whose mask
 * overlaps the bits it cleared.
 */
package com.pelridor.erban.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hncxco.library_ui.widget.DrawableTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.talvevex.myyw.R;
import com.talvevex.myyw.base.bindadapter.ViewAdapter;
import com.talvevex.myyw.ui.widget.LevelView;
import com.pelridor.xchat_core.bean.UserLevelInfo;

public class UserLevelBindingImpl extends UserLevelBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout rootLayout;
    private final LinearLayout gradeLayout;
    private final TextView infoText;
    private final TextView tipsText;
    /**
     * All ones until the constructor's invalidateAll replaces it with 0x8.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.level_view, 6);
        sViewsWithIds.put(com.pelridor.erban.R.id.seekBar, 7);
        sViewsWithIds.put(com.pelridor.erban.R.id.startGrade, 8);
        sViewsWithIds.put(com.pelridor.erban.R.id.endGrade, 9);
        sViewsWithIds.put(com.pelridor.erban.R.id.notify_msg, 10);
    }

    public UserLevelBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private UserLevelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RoundedImageView) bindings[2]
            , (DrawableTextView) bindings[9]
            , (TextView) bindings[3]
            , (LevelView) bindings[6]
            , (TextView) bindings[10]
            , (SeekBar) bindings[7]
            , (DrawableTextView) bindings[8]
            );
        // Only views taken from the tag slots 0 to 5 have their binding tags cleared.
        this.avatarImage.setTag(null);
        this.clickableText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.gradeLayout = (LinearLayout) bindings[1];
        this.gradeLayout.setTag(null);
        this.infoText = (TextView) bindings[4];
        this.infoText.setTag(null);
        this.tipsText = (TextView) bindings[5];
        this.tipsText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone is enough, because each mask in executeBindings (0x9, 0xa and 0xc)
                // includes it, so the next pass updates every view.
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
        // Ids: 1 is isCharm, 6 the user level info and 4 the click listener; any other id returns
        // false and stores nothing.
        if (1 == variableId) {
            setIsCharm((Boolean) variable);
        }
        else if (6 == variableId) {
            setUserLevelInfo((com.pelridor.xchat_core.bean.UserLevelInfo) variable);
        }
        else if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsCharm(Boolean IsCharm) {
        this.isCharm = IsCharm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setUserLevelInfo(UserLevelInfo UserLevelInfo) {
        this.userLevelInfo = UserLevelInfo;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setClickListener(View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Bits a setter sets after this point survive for the next scheduled pass.
            mDirtyFlags = 0;
        }
        Boolean isCharm = this.isCharm;
        String userLevelInfoAvatar = null;
        UserLevelInfo userLevelInfo = this.userLevelInfo;
        View.OnClickListener clickListener = this.clickListener;
        String tipsString = null;
        Drawable gradeBackground = null;
        String infoString = null;

        // 0x9 is the isCharm bit plus the invalidate-all bit, so texts and background are resolved
        // only when one of those is set.
        long charmDirty = dirtyFlags & 0x9L;
        if (charmDirty != 0) {
            // safeUnbox turns a null Boolean into false, so an unset or null isCharm selects the
            // gold resources.
            boolean charm = ViewDataBinding.safeUnbox(isCharm);
            if (charmDirty != 0) {
                // mark the expressions of the chosen branch as dirty
                if (charm) {
                    dirtyFlags = dirtyFlags | 0x20L | 0x80L | 0x200L;
                } else {
                    dirtyFlags = dirtyFlags | 0x10L | 0x40L | 0x100L;
                }
            }
            // Example: after setIsCharm(true) the flags are 0x1 and charmDirty is 0x1, so info,
            // tips and background all take their charm variants. With false or null, the gold
            // variants are chosen.
            infoString = infoText.getResources().getString(charm
                    ? com.pelridor.erban.R.string.charm_info
                    : com.pelridor.erban.R.string.gold_info);
            tipsString = tipsText.getResources().getString(charm
                    ? com.pelridor.erban.R.string.charm_tips
                    : com.pelridor.erban.R.string.gold_tips);
            gradeBackground = getDrawableFromResource(gradeLayout, charm
                    ? com.pelridor.erban.R.drawable.ic_user_charm_grade_bg
                    : com.pelridor.erban.R.drawable.ic_user_gold_grade_bg);
        }

        // Mask 0xa is the info bit or invalidate-all; a null info leaves the avatar URL null.
        if ((dirtyFlags & 0xaL) != 0) {
            if (userLevelInfo != null) {
                userLevelInfoAvatar = userLevelInfo.getAvatar();
            }
        }

        if ((dirtyFlags & 0xaL) != 0) {
            // Example: after only setUserLevelInfo the flags are 0x2, so this block alone runs and
            // the texts, background and listener stay as they were.
            ViewAdapter.setRoundImage(this.avatarImage, userLevelInfoAvatar);
        }
        // Mask 0xc is the listener bit 0x4 or invalidate-all; a null listener clears the click
        // handler.
        if ((dirtyFlags & 0xcL) != 0) {
            this.clickableText.setOnClickListener(clickListener);
        }
        // Uses the values resolved in the first block, which ran under the same 0x9 mask, so the
        // null defaults never reach these views.
        if ((dirtyFlags & 0x9L) != 0) {
            ViewBindingAdapter.setBackground(this.gradeLayout, gradeBackground);
            TextViewBindingAdapter.setText(this.infoText, infoString);
            TextViewBindingAdapter.setText(this.tipsText, tipsString);
        }
    }
}
