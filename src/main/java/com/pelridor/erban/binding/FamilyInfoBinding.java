/*
 * Binds a family-profile layout to three variables: a FamilyInfo, a showButton flag and one click
 * listener. Each setter stores its value, sets its own bit in mDirtyFlags (0x1, 0x2, 0x4) under
 * the object lock and requests a rebind. executeBindings takes the flags, clears them, and then
 * updates only the view groups whose mask matches. Bit 0x8 comes from invalidateAll, and every
 * mask used in executeBindings contains it, so a full invalidation refreshes every view.
 */
package com.pelridor.erban.binding;

import android.view.View;

import com.talvevex.myyw.base.bindadapter.ViewAdapter;
import com.pelridor.erban.R;

public class FamilyInfoBinding extends com.pelridor.erban.binding.FamilyInfoBaseBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with an id but no binding expression get fixed slots 12 to 14 in the bindings
        // array. The other slots are filled from the views that carry binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.info, 12);
        sViewsWithIds.put(R.id.avatar_logo, 13);
        sViewsWithIds.put(R.id.recycler_view, 14);
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll call replaces this with 0x8
     * before any binding runs.
     */
    private long mDirtyFlags = -1L;
    // views
    private final android.widget.LinearLayout mboundView0;

    public FamilyInfoBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root's view tree into an array of 15 slots, which the private
        // constructor then assigns.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FamilyInfoBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order must match the base class constructor's parameter order; slot 0, the root
        // LinearLayout, is kept here instead.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[12]
            , (android.support.v7.widget.RecyclerView) bindings[14]
            );
        // mapBindings has already found these views by their tags, so the tags are cleared and the
        // views are then reached only through the fields.
        this.familyLogoImage.setTag(null);
        this.familyBgImage.setTag(null);
        this.logoFrame.setTag(null);
        this.memberCountText.setTag(null);
        this.noticeText.setTag(null);
        this.actionButton.setTag(null);
        this.actionImage.setTag(null);
        this.memberLayout.setTag(null);
        this.noticeLayout.setTag(null);
        this.familyIdText.setTag(null);
        this.familyNameText.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The bit 0x8 alone is enough, because the masks 0x9, 0xa and 0xc all include it.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pending rebind. This layout includes no child bindings, so only
            // its own flags are checked.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // It returns false for any id other than 13, 12 or 4, which tells the caller that this
        // layout has no such variable. A value of the wrong type for a known id fails at the cast.
        boolean variableSet = true;
        if (13 == variableId) {
            setFamilyInfo((com.pelridor.xchat_core.find.family.FamilyInfo) variable);
        }
        else if (12 == variableId) {
            setShowButton((java.lang.Boolean) variable);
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
    public void setFamilyInfo(com.pelridor.xchat_core.find.family.FamilyInfo FamilyInfo) {
        this.mFamilyInfo = FamilyInfo;
        synchronized(this) {
            // The dirty bit is set before requestRebind, so the pass scheduled next will see it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setShowButton(java.lang.Boolean ShowButton) {
        this.mShowButton = ShowButton;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setClickListener(android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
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
            // The flags are copied and zeroed together under the lock, so a setter that runs
            // during this pass marks a new pass instead of being lost.
            mDirtyFlags = 0;
        }
        java.lang.String familyInfoFamilyNotice = null;
        com.pelridor.xchat_core.find.family.FamilyInfo familyInfo = mFamilyInfo;
        java.lang.Boolean showButton = mShowButton;
        int showButtonViewVISIBLEViewINVISIBLE = 0;
        android.view.View.OnClickListener clickListener = mClickListener;
        java.lang.String familyInfoFamilyName = null;
        java.lang.String familyInfoFamilyLogo = null;
        java.lang.String idString = null;
        int familyInfoFamilyId = 0;
        java.lang.String familyInfoFamilyBg = null;
        int familyInfoMember = 0;
        java.lang.String memberString = null;

        // The mask 0x9 matches a changed familyInfo or a full invalidation.
        if ((dirtyFlags & 0x9L) != 0) {

            // A null familyInfo leaves the strings null and the numbers 0, so the labels read
            // "ID:0" and "家族成员/0".
            if (familyInfo != null) {
                // read familyInfo.familyNotice
                familyInfoFamilyNotice = familyInfo.getFamilyNotice();
                // read familyInfo.familyName
                familyInfoFamilyName = familyInfo.getFamilyName();
                // read familyInfo.familyLogo
                familyInfoFamilyLogo = familyInfo.getFamilyLogo();
                // read familyInfo.familyId
                familyInfoFamilyId = familyInfo.getFamilyId();
                // read familyInfo.familyBg
                familyInfoFamilyBg = familyInfo.getFamilyBg();
                // read familyInfo.member
                familyInfoMember = familyInfo.getMember();
            }


            // read @{familyInfo.familyId}
            idString = (new java.lang.StringBuilder().append("ID:").append(familyInfoFamilyId)).toString();
            // read @{familyInfo.member}
            memberString = (new java.lang.StringBuilder().append("家族成员/").append(familyInfoMember)).toString();
        }
        // safeUnbox turns a null Boolean into false.
        if ((dirtyFlags & 0xaL) != 0) {

                boolean showButtonSafeUnbox = android.databinding.ViewDataBinding.safeUnbox(showButton);
                if ((dirtyFlags & 0xaL) != 0) {
                    if (showButtonSafeUnbox) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }

                // read ~{showButton ? View.VISIBLE : View.INVISIBLE}
                showButtonViewVISIBLEViewINVISIBLE = ((showButtonSafeUnbox) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }

        if ((dirtyFlags & 0x9L) != 0) {

            // The logo and background images go through the project's ViewAdapter helpers, while
            // the four texts go through the standard TextView adapter.
            ViewAdapter.setRoundImage(this.familyLogoImage, familyInfoFamilyLogo);
            ViewAdapter.setBgImage(this.familyBgImage, familyInfoFamilyBg);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.memberCountText, memberString);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.noticeText, familyInfoFamilyNotice);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.familyIdText, idString);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.familyNameText, familyInfoFamilyName);
        }
        // The mask 0xc matches a new listener or a full invalidation. The same listener, possibly
        // null, goes to all five views, so a single handler has to tell them apart by view.
        if ((dirtyFlags & 0xcL) != 0) {

            this.logoFrame.setOnClickListener(clickListener);
            this.actionButton.setOnClickListener(clickListener);
            this.actionImage.setOnClickListener(clickListener);
            this.memberLayout.setOnClickListener(clickListener);
            this.noticeLayout.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            this.actionButton.setVisibility(showButtonViewVISIBLEViewINVISIBLE);
        }
    }
}
