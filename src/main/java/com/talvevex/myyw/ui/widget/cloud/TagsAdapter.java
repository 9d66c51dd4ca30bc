package com.talvevex.myyw.ui.widget.cloud;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** Gives TagCloudView its tags: how many, and the view of each. */
public abstract class TagsAdapter {
    public abstract int getCount();

    public abstract View getView(Context context, int position, ViewGroup parent);
}
