/*
 * Binds a list screen made of a toolbar, a swipe-to-refresh container and a recycler view, with no
 * data variables. It only locates those views by id, hands them to the base class and keeps a
 * single invalidate-all dirty bit. executeBindings clears that bit and updates no views, so a bind
 * only affects what hasPendingBindings reports.
 */
package com.pelridor.erban.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.talvevex.myyw.R;

public class SwipeListBinding extends ActivityShowActivitiesBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // All three child views are found by id at slots 1 to 3, and slot 0 is the root layout,
        // hence the array length of 4 below.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(com.pelridor.erban.R.id.swipeRefresh, 2);
        sViewsWithIds.put(com.pelridor.erban.R.id.recycler_view, 3);
    }

    /**
     * Starts with every bit set and is replaced with 0x1 by the constructor's invalidateAll; 0x1
     * is the only bit this class sets.
     */
    private long mDirtyFlags = -1L;

    // views
    private final android.widget.LinearLayout rootLayout;

    public SwipeListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private SwipeListBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.support.v7.widget.RecyclerView) bindings[3]
                , (android.support.v4.widget.SwipeRefreshLayout) bindings[2]
                , (com.hncxco.library_ui.widget.AppToolBar) bindings[1]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
        // Returns true for any id and stores nothing.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Clearing the flags is all the bind does; afterwards hasPendingBindings returns false
        // until invalidateAll runs again.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
