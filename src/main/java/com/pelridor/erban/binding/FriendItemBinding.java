/*
 * Binds a friend row. The constructor maps the layout's views into a four-slot array, keeps the
 * avatar, user-id and nick views, and schedules a full bind. setUserInfo, or setVariable with
 * BR.userInfo, stores the user and marks it dirty. executeBindings, run by the library, takes and
 * clears the dirty flags under the lock and writes the user's name into tvNick. Only tvNick is
 * bound; the avatar and user-id views are left to the caller.
 */
package com.pelridor.erban.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.pelridor.erban.BR;
import com.talvevex.myyw.R;

/** Binding of a friend row (item_friend_list): the name shows the bound userInfo's. */
public class FriendItemBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Maps each view id to its slot in the bindings array; slot 0 is the root.
        sViewsWithIds.put(R.id.iv_avatar, 1);
        sViewsWithIds.put(R.id.tv_user_id, 2);
        sViewsWithIds.put(R.id.tv_nick, 3);
    }

    public final ImageView ivAvatar;
    public final TextView tvUserId;
    public final TextView tvNick;
    private NimUserInfo mUserInfo;
    /** 0x1: userInfo changed; 0x2: everything to bind. */
    private long mDirtyFlags = -1L;

    public FriendItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private FriendItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ivAvatar = (ImageView) bindings[1];
        tvUserId = (TextView) bindings[2];
        tvNick = (TextView) bindings[3];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only BR.userInfo, which is 14, is handled; any other id returns false.
        if (variableId == BR.userInfo) {
            setUserInfo((NimUserInfo) variable);
            return true;
        }
        return false;
    }

    public void setUserInfo(NimUserInfo userInfo) {
        mUserInfo = userInfo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.userInfo);
        requestRebind();
    }

    public NimUserInfo getUserInfo() {
        return mUserInfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched (local field count 0), so field changes never trigger a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Either flag rebinds the nick. After setUserInfo(null), dirtyFlags is 0x1, 0x1 & 0x3 is
        // non-zero, and the text is set to null.
        if ((dirtyFlags & 0x3L) != 0) {
            tvNick.setText(mUserInfo == null ? null : mUserInfo.getName());
        }
    }
}
