package com.talvevex.myyw.ui.me.user.headwear;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/** A user's profile page fragment; the user page builds it but shows UserProfileFragment instead. */
public class ProfileFragment extends Fragment {
    public static final Factory factory = new Factory();

    public static final class Factory {
        public ProfileFragment newInstance(long userId) {
            ProfileFragment fragment = new ProfileFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("userId", userId);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
