package com.talvevex.myyw.ui.dynamic.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/** A user's posts (type 2: one user's); the user page builds it but has no posts tab. */
public class DynamicFragment extends Fragment {
    public static final Factory factory = new Factory();

    public static final class Factory {
        public DynamicFragment newInstance(int type, long userId, boolean isMine) {
            DynamicFragment fragment = new DynamicFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            bundle.putLong("userId", userId);
            bundle.putBoolean("isMine", isMine);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
