/*
 * Binds and releases the two views a FriendListActivity reads. The constructor looks up the
 * recycler view and the toolbar by id under the given root view and stores them in the activity's
 * fields. unbind clears both fields and can succeed only once per binding.
 */
package com.talvevex.myyw.ui.message.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hncxco.library_ui.widget.AppToolBar;
import com.talvevex.myyw.R;

public class FriendListActivity_ViewBinding implements Unbinder {
  private FriendListActivity target;

  public FriendListActivity_ViewBinding(FriendListActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", AppToolBar.class);
  }

  @Override
  public void unbind() {
    FriendListActivity target = this.target;
    // A second unbind finds target already null and throws, so the activity's fields are cleared
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mToolBar = null;
  }
}
