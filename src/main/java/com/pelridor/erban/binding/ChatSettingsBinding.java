/*
 * Binds a settings screen layout to one click listener. The public constructor maps the inflated
 * view tree into an array, and the private constructor hands typed views to the base class. A
 * dirty-bit field records what changed: setting the click handler or invalidating sets a bit and
 * asks for a rebind. executeBindings later reads and clears the bits under the same lock and
 * attaches the listener to fourteen item views. The toolbar, both switch buttons, the versions
 * view and the voice switch row are only located by id, never bound here.
 */
package com.pelridor.erban.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.talvevex.myyw.R;

public class ChatSettingsBinding extends SettingsBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids that have no binding expression to their slots in the bindings array, here 15
     * to 19, after the tagged views at 0 to 14.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 15);
        sViewsWithIds.put(com.pelridor.erban.R.id.rlt_chat_voice_switch, 16);
        sViewsWithIds.put(com.pelridor.erban.R.id.sw_chat_voice_switch, 17);
        sViewsWithIds.put(com.pelridor.erban.R.id.versions, 18);
        sViewsWithIds.put(com.pelridor.erban.R.id.switch_btn_float_window, 19);
    }

    // 0x1: clickHandler, 0x2: invalidate all
    private long mDirtyFlags = -1L;

    // views
    private final android.widget.ScrollView rootScrollView;

    /**
     * The 20 passed to mapBindings is the array length: slot 0 holds the root scroll view, slots 1
     * to 14 the tagged item views and slots 15 to 19 the id-only views listed above.
     */
    public ChatSettingsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    private ChatSettingsBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.hncxco.library_ui.widget.DrawableTextView) bindings[14]
                , (android.widget.RelativeLayout) bindings[16]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[1]
                , (android.widget.RelativeLayout) bindings[8]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[9]
                , (com.kyleduo.switchbutton.SwitchButton) bindings[17]
                , (com.kyleduo.switchbutton.SwitchButton) bindings[19]
                , (com.hncxco.library_ui.widget.AppToolBar) bindings[15]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[18]
        );
        // Each bound view has the layout tag it carried for mapping cleared once it is found, and
        // setRootTag then ties the root view to this binding.
        this.dtvFourteenthItem.setTag(null);
        this.rootScrollView = (android.widget.ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        this.tvThirdItem.setTag(null);
        this.tvFirstItem.setTag(null);
        this.rltEighthItem.setTag(null);
        this.tvSeventhItem.setTag(null);
        this.tvThirteenthItem.setTag(null);
        this.tvTenthItem.setTag(null);
        this.tvTwelfthItem.setTag(null);
        this.tvSecondItem.setTag(null);
        this.tvEleventhItem.setTag(null);
        this.tvFifthItem.setTag(null);
        this.tvNinthItem.setTag(null);
        this.tvSixthItem.setTag(null);
        this.tvFourthItem.setTag(null);
        setRootTag(root);
        // Schedules the first bind, so all fourteen item views are bound even if setClickHandler
        // is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing drops any pending clickHandler bit, but the
            // invalidate-all bit alone still drives every binding in executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the all-ones starting value, means a bind was requested and
            // executeBindings has not yet run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 4 is accepted, the same id setClickHandler passes to notifyPropertyChanged. A
        // value for it that is not an OnClickListener throws ClassCastException, and any other id
        // returns false so the caller knows nothing was set.
        if (4 == variableId) {
            setClickHandler((android.view.View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickHandler(android.view.View.OnClickListener ClickHandler) {
        // The field is written outside the lock and only the dirty bit is guarded, so
        // executeBindings uses whatever listener is current when it runs.
        this.clickHandler = ClickHandler;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so a field change never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and zeroing the flags in one locked step means a setter running during the bind
        // sets a fresh bit and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickHandler = this.clickHandler;
        // The 0x3 mask covers both the clickHandler bit and the invalidate-all bit. For example,
        // after invalidateAll the flags are 0x2, 0x2 & 0x3 is 2, so every item view gets the
        // listener.
        if ((dirtyFlags & 0x3L) != 0) {
            this.dtvFourteenthItem.setOnClickListener(clickHandler);
            this.tvThirdItem.setOnClickListener(clickHandler);
            this.tvFirstItem.setOnClickListener(clickHandler);
            this.rltEighthItem.setOnClickListener(clickHandler);
            this.tvSeventhItem.setOnClickListener(clickHandler);
            this.tvThirteenthItem.setOnClickListener(clickHandler);
            this.tvTenthItem.setOnClickListener(clickHandler);
            this.tvTwelfthItem.setOnClickListener(clickHandler);
            this.tvSecondItem.setOnClickListener(clickHandler);
            this.tvEleventhItem.setOnClickListener(clickHandler);
            this.tvFifthItem.setOnClickListener(clickHandler);
            this.tvNinthItem.setOnClickListener(clickHandler);
            this.tvSixthItem.setOnClickListener(clickHandler);
            this.tvFourthItem.setOnClickListener(clickHandler);
        }
    }
}
