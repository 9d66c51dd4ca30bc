/*
 * Binds a screen whose root holds a refresh layout wrapping an included content layout, and hands
 * the real view work to that included binding. Using sIncludes, mapBindings fills three slots:
 * slot 0 is the root, slot 1 the refresh layout, and slot 2 the binding of the family_info_content
 * layout placed inside slot 1. invalidateAll, hasPendingBindings and executeBindings each also act
 * on familyInfoContent. Invalidating or flushing this binding therefore does the same for the
 * child.
 */
package com.pelridor.erban.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.talvevex.myyw.ui.common.widget.StatusLayout;
import com.pelridor.erban.R;

public class FamilyInfoBinding2 extends BaseFamilyInfoBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final StatusLayout statusLayout;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(1,
                new String[]{"family_info_content"},
                new int[]{2},
                new int[]{R.layout.family_info_content});
        // No views are looked up by id; all three slots come from layout tags and the include.
        sViewsWithIds = null;
    }

    public FamilyInfoBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FamilyInfoBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field: the included binding, which reaches onFieldChange as field 0.
        super(bindingComponent, root, 1
        , (FamilyInfoBaseBinding) bindings[2]
                , (SwipeRefreshLayout) bindings[1]
        );
        this.statusLayout = (StatusLayout) bindings[0];
        this.statusLayout.setTag(null);
        this.refreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // Invalidating the child as well makes all of its bindings run again when executeBindings
        // calls executeBindingsOn.
        familyInfoContent.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here even when this binding's own bits are
        // clear.
        if (familyInfoContent.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There are no variables here, so every id is reported as set and the value is ignored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChildChanged((FamilyInfoBaseBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChildChanged(FamilyInfoBaseBinding object, int fieldId) {
        switch (fieldId) {
            // any change of the included layout
            case 0:
                synchronized (this) {
                    // Records the child change as bit 0x1 and returns true to report it as
                    // handled.
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the child's pending bindings on every pass.
        executeBindingsOn(familyInfoContent);
    }
}
