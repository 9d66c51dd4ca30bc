/*
 * Binds a family info page. A FamilyInfo object fills the logo, the name and two notice views, and
 * a Boolean membership flag decides which notice view is shown. Each setter stores its value, sets
 * its own dirty bit and requests a rebind. executeBindings then copies and clears the bits under a
 * lock and updates only the views whose inputs changed, with the invalidate-all bit forcing both
 * groups. A null FamilyInfo sets the texts to null and passes a null logo, and a null membership
 * flag counts as false.
 */
package com.pelridor.erban.binding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;

import com.talvevex.myyw.R;
import com.talvevex.myyw.base.bindadapter.ViewAdapter;
import com.pelridor.xchat_core.find.family.FamilyInfo;

public class FamilyInfoBinding3 extends FamilyBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the toolbar is located by id; it sits at slot 5, after the root and the four bound
        // views.
        sViewsWithIds.put(R.id.toolbar, 5);
    }

    // 0x1: familyInfo, 0x2: isMember, 0x4: invalidate all
    private long mDirtyFlags = -1L;

    // views
    private final android.widget.LinearLayout rootLayout;

    public FamilyInfoBinding3(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The array holds 6 slots: slot 0 is the root layout, slots 1 to 4 the logo, name, notice
        // text and editable notice, and slot 5 the toolbar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FamilyInfoBinding3(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.EditText) bindings[4]
                , (android.widget.TextView) bindings[2]
                , (com.hncxco.library_ui.widget.AppToolBar) bindings[5]
                , (android.widget.TextView) bindings[3]
        );
        this.ivFamilyLogo.setTag(null);
        this.etFamilyNotice.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvFamilyName.setTag(null);
        this.tvFamilyNotice.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 13 and 10 match the ids each setter passes to notifyPropertyChanged. A value of the
        // wrong type for either throws on the cast, and any other id returns false.
        if (13 == variableId) {
            setFamilyInfo((FamilyInfo) variable);
        } else if (10 == variableId) {
            setIsMember((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFamilyInfo(FamilyInfo familyInfo) {
        this.familyInfo = familyInfo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void setIsMember(Boolean isMember) {
        this.isMember = isMember;

        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FamilyInfo familyInfo = this.familyInfo;
        Boolean isMember = this.isMember;
        String familyNotice = null;
        String familyName = null;
        String familyLogo = null;
        int editNoticeVisibility = 0;
        int noticeTextVisibility;

        // Mask 0x5 is the familyInfo bit plus invalidate-all, so the texts and logo are read only
        // when the object changed or everything is being rebound.
        if ((dirtyFlags & 0x5L) != 0) {
            if (familyInfo != null) {
                // read familyInfo.familyNotice
                familyNotice = familyInfo.getFamilyNotice();
                // read familyInfo.familyName
                familyName = familyInfo.getFamilyName();
                // read familyInfo.familyLogo
                familyLogo = familyInfo.getFamilyLogo();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // safeUnbox turns a null Boolean into false, so an unset flag shows the read-only
            // notice and hides the editable one.
            boolean isMemberValue = ViewDataBinding.safeUnbox(isMember);

            if ((dirtyFlags & 0x6L) != 0) {
                if (isMemberValue) {
                    dirtyFlags |= 0x10L | 0x40L;
                } else {
                    dirtyFlags |= 0x8L | 0x20L;
                }
            }

            // the editable notice shows when isMember is true, the read-only one otherwise
            noticeTextVisibility = isMemberValue ? View.GONE : View.VISIBLE;
            // editNoticeVisibility starts at 0, which is View.VISIBLE, so it only changes for
            // non-members. For example, isMember true gives edit VISIBLE and text GONE, while
            // false gives edit GONE and text VISIBLE.
            if (!isMemberValue) {
                editNoticeVisibility = View.GONE;
            }
        } else {
            // Reached only when neither the membership bit nor the invalidate-all bit is set, and
            // the visibility updates below are skipped in that case too.
            noticeTextVisibility = 0;
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Both notice views get the same text, so a change in membership only swaps which one
            // is visible and does not reload the notice.
            ViewAdapter.setRoundImage(this.ivFamilyLogo, familyLogo);
            TextViewBindingAdapter.setText(this.etFamilyNotice, familyNotice);
            TextViewBindingAdapter.setText(this.tvFamilyName, familyName);
            TextViewBindingAdapter.setText(this.tvFamilyNotice, familyNotice);
        }
        // Visibility is applied under mask 0x6, the isMember bit plus invalidate-all,
        // independently of the familyInfo update above.
        if ((dirtyFlags & 0x6L) != 0) {
            this.etFamilyNotice.setVisibility(editNoticeVisibility);
            this.tvFamilyNotice.setVisibility(noticeTextVisibility);
        }

    }
}
